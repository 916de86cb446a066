/*
 * Builds the clear-cache entry of the settings menu, showing the formatted size of the app cache
 * directory as its number. Tapping deletes every file in that directory tree, keeps all
 * directories, recomputes the size into number, then shows a toast.
 */
package com.calritia.wanshen.modes;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calritia.wanshen.R;
import com.calritia.wanshen.tools.LogUtils;
import com.yeyclude.tools.GetFileSizeUtil;

import java.io.File;

/**
 * 清除缓存
 */
public class CacheView extends SetView {

    public CacheView(Context context) {
        super(context);
        menuTextRscId = R.string.clear_cache;
        menuImageRscId = R.drawable.icon_shezhi_qingchuhuancun;

        // The size is measured once at construction; if measuring or formatting throws, the error
        // is logged and number stays at its empty default.
        File file = context.getCacheDir();

        try {
            long size = GetFileSizeUtil.getInstance().getFileSize(file);

            String s = GetFileSizeUtil.getInstance().FormetFileSize(size);

            number = s;


        } catch (Exception e) {
            LogUtils.e("file", "==>" + e.getMessage());
        }


    }


    @Override
    public View.OnClickListener getOnClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }


    @Override
    public void OnClickDo() {
        File file = context.getCacheDir();

        // When the cache directory does not exist deletion is skipped, but the size lookup below
        // still runs.
        if (file.exists()) {
            toDel(file);
        }

        try {
            long size = GetFileSizeUtil.getInstance().getFileSize(file);

            String s = GetFileSizeUtil.getInstance().FormetFileSize(size);

            number = s;


        } catch (Exception e) {
            LogUtils.e("file", "==>" + e.getMessage());
        }

        // The toast is shown even when the size lookup above threw.
        Toast.makeText(context, "清理完毕", Toast.LENGTH_SHORT).show();
    }


    /**
     * 删除目录下的所有文件，目录本身保留
     */
    private void toDel(File file) {
        // Worked case: a cache holding a.txt and img/b.png loses both files while cache and img
        // remain; listFiles returns null for a directory it cannot read, and that directory is
        // skipped.
        if (file.isDirectory()) {
            File listFiles[] = file.listFiles();
            if (listFiles != null && listFiles.length != 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isFile()) {
                        listFiles[i].delete();
                    } else {
                        if (listFiles[i].exists()) {
                            toDel(listFiles[i]);
                        }
                    }
                }
            }
        }
    }

}
