/*
 * Maps a DataFileResource to a local directory and file path by its numeric file type: type 9
 * resolves under DataCleaner's filter directory, type 3 under its sticker directory, and any other
 * type yields an empty string. resolveDownloadStatus repeats the same mapping to promote a status
 * of 0 to 2 when the file is found on disk.
 */
package com.solrino.room.beauty.resource;

import com.solrino.base.bean.data.DataFileResource;
import com.solrino.base.cache.DataCleaner;

import java.io.File;

public class FileResourceUtil {

    /**
     * 根据文件分类和文件名来获取文件路径，文件并不能保证存在
     */
    public static String getResourcePath(DataFileResource dataFile) {
        int fileType = dataFile.getResourceFileType();
        String fileName = dataFile.getFileName();
        if (fileType == 9) {
            return DataCleaner.getFilterDir() + File.separator + fileName;
        } else if (fileType == 3) {
            return DataCleaner.getStickerDir() + File.separator + fileName;
        }
        // Unknown types return "" rather than a path, so callers must check for the empty string
        // before building a File from it.
        return "";
    }

    /**
     * 文件分类对应的目录（滤镜 9、贴纸 3），其他分类为空串
     */
    public static String getResourceDir(DataFileResource dataFile) {
        int fileType = dataFile.getResourceFileType();
        if (fileType == 9) {
            return DataCleaner.getFilterDir();
        } else if (fileType == 3) {
            return DataCleaner.getStickerDir();
        }
        return "";
    }

    /**
     * 未下载状态下若本地文件已存在，则视为已下载
     */
    public static int resolveDownloadStatus(DataFileResource dataFile) {
        int downLoadStatus = dataFile.getDownloadStatus();
        int fileType = dataFile.getResourceFileType();
        String fileName = dataFile.getFileName();
        // Only status 0 is checked against the disk; every other status is returned unchanged. For
        // an unknown type fileRoot stays "", so type 5 with name "a.png" checks "/a.png".
        if (downLoadStatus == 0) {
            String fileRoot = "";
            if (fileType == 9) {
                fileRoot = DataCleaner.getFilterDir();
            } else if (fileType == 3) {
                fileRoot = DataCleaner.getStickerDir();
            }
            File file = new File(fileRoot + File.separator + fileName);
            if (file.exists()) {
                // Per the comment above, a local file means the resource counts as downloaded even
                // if the stored status says otherwise.
                downLoadStatus = 2;
            }
        }
        return downLoadStatus;
    }

}
