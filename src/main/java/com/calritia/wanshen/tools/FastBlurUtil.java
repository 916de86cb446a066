package com.calritia.wanshen.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片模糊处理
 */
public class FastBlurUtil {

	/** 模糊半径（像素，作用于缩小后的图） */
	private static final int RADIUS = 2;

	/**
	 * 下载图片，按比例缩小后做均值模糊（须在子线程调用）
	 * @param url 图片地址
	 * @param scaleRatio 缩小倍数
	 * @return 模糊后的图片，失败时为null
	 */
	public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap origin = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			if (origin == null) {
				return null;
			}
			int w = Math.max(1, origin.getWidth() / scaleRatio);
			int h = Math.max(1, origin.getHeight() / scaleRatio);
			Bitmap small = Bitmap.createScaledBitmap(origin, w, h, true);
			return boxBlur(small);
		} catch (Exception e) {
			LogUtils.e("blur", "==>" + e.toString());
			return null;
		}
	}

	/** 每个像素取周围(2*RADIUS+1)²范围内各通道的平均值 */
	private static Bitmap boxBlur(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -RADIUS; dy <= RADIUS; dy++) {
					int yy = y + dy;
					if (yy < 0 || yy >= h) {
						continue;
					}
					for (int dx = -RADIUS; dx <= RADIUS; dx++) {
						int xx = x + dx;
						if (xx < 0 || xx >= w) {
							continue;
						}
						int p = in[yy * w + xx];
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
						n++;
					}
				}
				out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}
}
