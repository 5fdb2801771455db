/*
 * Binds ChatInfo entries to chat rows that show each message on either the left or the right, and
 * plays tapped media entries through one MediaPlayer that all rows share. getView picks the side
 * from the sender type and fills the text. It also attaches tap listeners that pass an entry's
 * content to playMusic. playMusic uses currentPath and the player's playing state to decide
 * whether a tap stops the clip or starts a new one. release() frees the player, and after that the
 * MediaPlayer cannot be used again.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.ChatInfo;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

public class ChatLVAdapter extends BaseAdapter<ChatInfo> {

	/**
	 * A single player for the whole adapter, so starting a clip from any row replaces whatever
	 * another row was playing.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * The source most recently passed to playMusic; a tap on the same source while the player is
	 * busy stops playback instead of restarting it.
	 */
	private String currentPath = "";
	private ImageLoader mImageLoader;
	private DisplayImageOptions mImageOption;

	public ChatLVAdapter(Context mContext) {
		super(mContext);

		mImageLoader = ImageLoaderUtil.getImageLoader(mContext);

		// Missing or failed avatars fall back to the default head picture. RGB_565 uses half the
		// memory of ARGB_8888, and the rounded displayer draws the image with a 100-pixel corner
		// radius.
		mImageOption = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.lg_default_head_pic)
				.showImageOnFail(R.drawable.lg_default_head_pic)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(100)).build();

	}

	/**
	 * Caches the row's view lookups in the view tag so recycled rows skip findViewById.
	 */
	class ViewHodler {
		TextView leftContent;
		TextView rightContent;
		ImageView leftIcon;
		ImageView rightIcon;
		ViewGroup leftContainer;
		ViewGroup rightContainer;
		TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// A row is inflated only when the list offers no recycled view; otherwise the cached
		// holder is reused.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chat_lv_item, null);
			hodler.rightContainer = (ViewGroup) convertView
					.findViewById(R.id.chart_right_container);
			hodler.leftContainer = (ViewGroup) convertView
					.findViewById(R.id.chart_left_container);
			hodler.rightContent = (TextView) convertView
					.findViewById(R.id.chat_right_content);
			hodler.leftContent = (TextView) convertView
					.findViewById(R.id.chat_left_content);
			hodler.rightIcon = (ImageView) convertView
					.findViewById(R.id.chat_right_icon);
			hodler.leftIcon = (ImageView) convertView
					.findViewById(R.id.chat_left_icon);
			hodler.time = (TextView) convertView.findViewById(R.id.chat_time);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		 // The right-hand icon always shows the current driver's logo, for every row, and it is
		 // left unchanged while Constants.driver is null.
		 if(Constants.driver != null){
		 mImageLoader.displayImage(Constants.driver.getLogoUrl(),
		 hodler.rightIcon, mImageOption);
		 }

		// The entry is final so the click listeners below can capture it. The listeners are
		// reassigned on every bind, so a recycled row always acts on its current entry.
		final ChatInfo chatInfo = mData.get(position);
		// Sender type 2 goes in the left column and every other value goes on the right. Both
		// containers are set each time, so a recycled row never shows both sides.
		if (chatInfo.getSenderType() == 2) {

			hodler.leftContainer.setVisibility(View.VISIBLE);
			hodler.rightContainer.setVisibility(View.GONE);
			// For type 3 the text is cleared because the content holds a media source rather than
			// display text.
			if (chatInfo.getType() == 3) {
				hodler.leftContent
						.setBackgroundResource(R.drawable.lg_chat_text_left);
				hodler.leftContent.setText("");
			} else {
				hodler.leftContent
						.setBackgroundResource(R.drawable.lg_chat_text_left);
				hodler.leftContent.setText(chatInfo.getContent());
			}
			hodler.time.setText(chatInfo.getCreatTime());
		} else {
			hodler.leftContainer.setVisibility(View.GONE);
			hodler.rightContainer.setVisibility(View.VISIBLE);
			if (chatInfo.getType() == 3) {
				hodler.rightContent
						.setBackgroundResource(R.drawable.lg_chat_text_right);
				hodler.rightContent.setText("");
			} else {
				hodler.rightContent
						.setBackgroundResource(R.drawable.lg_chat_text_right);
				hodler.rightContent.setText(chatInfo.getContent());
			}
			hodler.time.setText(chatInfo.getCreatTime());

		}

		// Both sides get a listener whichever one is visible, and a tap only plays something when
		// the entry's type is 3.
		hodler.rightContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chatInfo.getType() == 3) {
					playMusic(chatInfo.getContent());
				}

			}
		});

		hodler.leftContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chatInfo.getType() == 3) {
					playMusic(chatInfo.getContent());
				}
			}
		});

		return convertView;
	}

	/**
	 * A tap on the current source while it plays only stops playback and returns. Once it has
	 * stopped or ended, a tap plays it again.
	 */
	private void playMusic(String name) {
		if (currentPath.equals(name) && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			return;
		}

		currentPath = name;

		if (name.startsWith("http://")) {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				// reset() returns the player to idle, which setDataSource needs after an earlier
				// clip. A remote clip is prepared without blocking the UI thread and starts in
				// onPrepared.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(name);

				mMediaPlayer.prepareAsync();

				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});

				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mMediaPlayer.start();
					}
				});

			} catch (Exception e) {
				// Any failure while setting the source or preparing is only logged. The tap then
				// plays nothing, while currentPath already holds the new name.
				e.printStackTrace();
			}
		} else {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(name);

				mMediaPlayer.prepare();
				mMediaPlayer.start();

				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** Frees the player; called when the chat screen is destroyed. */
	public void release() {
		// Once released, the player cannot be reused, so no tap may reach playMusic after this
		// call.
		mMediaPlayer.release();
	}

	private void stop() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
	}
}
