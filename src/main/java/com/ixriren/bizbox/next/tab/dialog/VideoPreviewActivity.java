/*
 * Shows a thumbnail of the video at the path given in the intent, with cancel, send and play
 * controls. Cancel and send only set RESULT_CANCELED or RESULT_OK and close, so the caller acts on
 * the result with the path it already holds. Play hands the path and MIME type to whatever app
 * handles ACTION_VIEW, and an empty path closes the screen at once.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;

public class VideoPreviewActivity extends Activity {

	public static final String		EXTRA_PATH			= "extra_path";
	public static final String		EXTRA_MIME_TYPE		= "extra_mime_type";

	private ImageView				thumbnailView;
	private String					videoPath, mimeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_preview);
		videoPath = getIntent().getStringExtra(EXTRA_PATH);
		mimeType = getIntent().getStringExtra(EXTRA_MIME_TYPE);
		if (StringUtils.isNotEmpty(videoPath)) {
			thumbnailView = (ImageView) findViewById(R.id.iv_preview_video_thum);
			TextView cancelButton = (TextView) findViewById(R.id.tv_cancel);
			TextView sendButton = (TextView) findViewById(R.id.tv_send);
			ImageView playImageView = (ImageView) findViewById(R.id.iv_play);

			// createVideoThumbnail returns null when no frame can be read, which leaves the image
			// view empty.
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
					MediaStore.Images.Thumbnails.MINI_KIND);
			thumbnailView.setImageBitmap(bitmap);

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			});
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
			playImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent playIntent = new Intent(Intent.ACTION_VIEW);
					// The path is parsed as-is into the intent data and paired with the given MIME
					// type so a matching player can be chosen.
					playIntent.setDataAndType(Uri.parse(videoPath), mimeType);
					startActivity(playIntent);
				}
			});
		} else {
			finish();
		}
	}
}
