/*
 * Builds download file names of the form Type-yyyyMMdd-count.ext and resolves their save folders.
 * Single-file names take the daily counter kept in UserModel and advance it. Gallery names take a
 * counter value from the caller plus the item index, and leave the stored counter unchanged. Save
 * folders come from FileNameHelper according to the media type.
 */
package app.core;

import android.content.Context;

import com.evnovo.helo.bean.UserModel;

import i9.FileNameHelper;

public class FileNames {
	public static String generateFileName(int type) {
		String typeName = "Video";
		String extension = "mp4";
		// Type 2 maps to Video/mp4, 3 to Picture/jpg and 4 to Gif/gif. Any other type keeps the
		// Video/mp4 defaults.
		switch (type) {
			case 2:
				typeName = "Video";
				extension = "mp4";
				break;
			case 3:
				typeName = "Picture";
				extension = "jpg";
				break;
			case 4:
				typeName = "Gif";
				extension = "gif";
				break;
		}
		int todayDownloadCount = 0;
		String curDate = DateUtils.todayDate();
		if(curDate.equals(UserModel.getIntance().getCurCountDate())) {
			todayDownloadCount = UserModel.getIntance().getCurCount();
		}
		// Post-increment: the name uses the old count and one more is stored. A stored 2 gives a
		// name ending -2.mp4 and stores 3; a new day starts at 0.
		int finalCount = todayDownloadCount++;
		UserModel.getIntance().setCurCount(todayDownloadCount);
		UserModel.getIntance().setCurCountDate(curDate);

		return typeName + "-"
				+ curDate + "-"
				+ finalCount + "." + extension;
	}

    public static String generateGalleryFileName(int type, int todayDownloadCount, int i) {
        String typeName = "Picture";
        String extension = "jpg";
        // Any type other than 4, including 2, keeps the Picture/jpg defaults.
        switch (type) {
            case 3:
                typeName = "Picture";
                extension = "jpg";
                break;
            case 4:
                typeName = "Gif";
                extension = "gif";
                break;
        }
        String curDate = DateUtils.todayDate();

        return typeName + "-"
                + curDate + "-"
                + todayDownloadCount + "-" + i + "." + extension;
    }


	public static String getSavePath(Context ctx, int type) {
		return FileNameHelper.getInstance().getSaveDir(ctx, type);
	}

}
