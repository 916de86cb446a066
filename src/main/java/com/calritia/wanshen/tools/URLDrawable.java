/*
 * Acts as a placeholder drawable sized to the screen width minus a dp margin, with the height
 * taken from an optional {width, height} ratio. It draws the app's default image in those bounds
 * in place of a bitmap of its own.
 */
package com.calritia.wanshen.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calritia.wanshen.R;
import com.yeyclude.tools.DensityUtil;

public class URLDrawable extends BitmapDrawable {
	/*从屏幕宽度中减去的间距，单位dp*/
	int space = 0;

	/*宽高比例：{宽, 高}*/
	int[] Aspect;

	//默认图片
	protected Drawable drawable;

	public URLDrawable(Context context,int space, int[] Aspect)
	{
		// space and Aspect must be set before getDefaultImageBounds runs, because it reads both.
		this.space = space;
		this.Aspect = Aspect;
		this.setBounds(getDefaultImageBounds(context));
		drawable = context.getResources().getDrawable(R.drawable.default_image);
		drawable.setBounds(getDefaultImageBounds(context));
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	//默认的图片边界：宽度为屏幕宽减去间距，高度按宽高比例计算
	public Rect getDefaultImageBounds(Context context)
	{
		int winWidth = context.getResources().getDisplayMetrics().widthPixels
				- DensityUtil.dip2px(context, space);;
		int Height=winWidth;//没有比例时高度等于宽度
		if(Aspect != null && Aspect.length>1)
		{
			int width =Aspect[0];
			int height=Aspect[1];
			if(width != 0)//按比例缩放
			{
				// Integer math, for example winWidth 1020 with Aspect {16, 9} gives 1020*9/16 =
				// 573. A zero ratio width leaves the height equal to the width.
				Height = winWidth*height/width;
			}
		}
		Rect bounds = new Rect(0,0,winWidth,Height);
		return bounds;
	}
}
