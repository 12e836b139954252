/*
 * Lists the built-in pictures named in the bg_img array plus every file in the downloaded image
 * directory, and lets the user show, hide, select or delete each one. The shown-or-hidden flag of
 * each picture is kept in a private preferences file under the picture's name, and it defaults to
 * shown. The list is first built on a background task and handed to the UI through the handler,
 * which then creates the PictureAdapter. Each later change writes the preference, rebuilds
 * local_List and replaces the adapter. local_List is static so that DialogActivity can read the
 * same entries by list position.
 */
package com.prirevio.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.adapter.PictureAdapter;
import com.prirevio.guynss.LiveWallpaperService;
import com.prirevio.guynss.R;
import com.prirevio.info.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends ListActivity {
	private Button moreBtn;
	/**
	 * These values are item indices in the dialog arrays. Index 1 means hide in a selected entry's
	 * menu and select in a hidden one's, so HIDE_PICTURE and SELECT_PICTURE share the value 1.
	 */
	public static final int SHOW_PICTURE = 0;
	public static final int HIDE_PICTURE = 1;
	/**
	 * Also serves as the request code when opening SelectImageActivity.
	 */
	public static final int SELECT_PICTURE = 1;
	public static final int DELE_PICTURE = 2;
	public static final int REQUEST_OK = 1;
	/**
	 * Assigned in getList and setListLayout. Hide, select and delete use it, which works because
	 * list items can only be clicked after getList has run.
	 */
	private SharedPreferences sp;
	/**
	 * Shared with DialogActivity, which indexes it by the clicked position; each rebuild replaces
	 * it whole rather than editing it in place.
	 */
	public static List<PictureInfo> local_List;
	private PictureAdapter localAdapter;
	private ProgressBar progressBar;
	private int selectItemId;

	/**
	 * Message types carried in Message.arg1 rather than in what.
	 */
	public static final int LOAD_START = 1001;
	public static final int LOAD_FINISH = 1002;
	public static final int DELETE_SUCCESS = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_list);
		init();

	}

	private void init() {
		moreBtn = (Button) findViewById(R.id.more_img_btn);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(PictureActivity.this,
						SelectImageActivity.class);
				// When this returns with RESULT_OK, onActivityResult rebuilds the list.
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		new LoadTask().execute();
	}

	/**
	 * Built-in entries come first in array order, then files in the order listFiles returns them,
	 * so downloaded pictures sit after all built-in ones. Runs on the LoadTask background thread
	 * as well as on the UI thread.
	 */
	private List<PictureInfo> getList() {
		List<PictureInfo> list = new ArrayList<PictureInfo>();
		sp = getSharedPreferences("ye.girllivewallpaper", MODE_PRIVATE);
		// 获取资源中的图片名数组
		String[] arrays = getResources().getStringArray(R.array.bg_img);
		for (int i = 0; i < arrays.length; i++) {
			PictureInfo info = new PictureInfo();
			info.setName(arrays[i]);
			info.setLocal(true);
			// A name with no stored flag counts as selected.
			info.setSelect(sp.getBoolean(arrays[i], true));
			list.add(info);
		}
		// 获取已下载图片所在的目录
		File file = new File(LiveWallpaperService.IMAGE_DIR);
		if (file.exists()) {
			// 获取file下的文件对象的数组
			File[] files = file.listFiles();
			// 不是目录或不可读时为null
			if (files == null) {
				return list;
			}
			for (File f : files) {
				PictureInfo info = new PictureInfo();
				info.setName(f.getName());
				info.setPath(f.getAbsolutePath());
				info.setLocal(false);
				info.setSelect(sp.getBoolean(f.getName(), true));
				list.add(info);
			}
		}

		return list;
	}

	// 设置列表布局
	private void setListLayout() {
		// 获取偏好设置文件实例
		sp = getSharedPreferences("ye.girllivewallpaper", MODE_PRIVATE);
		// 实例化图片适配器
		localAdapter = new PictureAdapter(this, local_List,
				R.layout.pic_list_item, new int[] { R.id.img_iv,
						R.id.img_name_tv, R.id.img_select_iv });
		// 填充ListView列表
		this.setListAdapter(localAdapter);
	}

	// 选择图片返回后刷新列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
			local_List = getList();
			setListLayout();
		}
	}

	/**
	 * sendMessage queues the message, so its case in handleMessage runs on the handler's thread
	 * after the current code returns.
	 */
	private void sendMSG(int type) {
		Message msg = handler.obtainMessage();
		msg.arg1 = type;
		handler.sendMessage(msg);
	}

	/**
	 * Created as a field during construction on the UI thread, so its messages are handled there
	 * even when they are sent from LoadTask callbacks.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case LOAD_START:
				showProgress();
				break;
			case LOAD_FINISH:
				dismissProgress();
				// local_List was set in doInBackground before onPostExecute sent LOAD_FINISH, so
				// the adapter gets the loaded list.
				setListLayout();
				break;
			case DELETE_SUCCESS:
				Toast.makeText(PictureActivity.this, R.string.txt_del_success,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	// 消除进度条
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		// The more button is not clickable while loading, so the picture selection screen cannot
		// be opened mid-load.
		moreBtn.setClickable(true);
	}

	// 显示进度条
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		moreBtn.setClickable(false);
	}

	// 重写AdapterView类中的条目选择方法
	@Override
	protected void onListItemClick(ListView l, View v, final int position,
			long id) {
		super.onListItemClick(l, v, position, id);
		final PictureInfo info = local_List.get(position);
		// There are four menus, depending on whether the picture is built-in or downloaded and
		// whether it is selected or hidden; only downloaded pictures offer delete, at index 2.
		if (info.isLocal()) {
			if (info.isSelect()) {
				new AlertDialog.Builder(this)
						.setTitle(info.getName())
						.setItems(R.array.local_select_dialog,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case SHOW_PICTURE:
											showPictureDialog(position);
											break;
										case HIDE_PICTURE:
											hidePicture(info);
											break;
										default:
											break;
										}

									}
								}).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(info.getName())
						.setItems(R.array.local_noselect_dialog,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case SHOW_PICTURE:
											showPictureDialog(position);
											break;
										case SELECT_PICTURE:
											selectPicture(info);
											break;
										default:
											break;
										}
									}
								}).show();
			}
		} else {
			if (info.isSelect()) {
				new AlertDialog.Builder(this)
						.setTitle(info.getName())
						.setItems(R.array.net_select_dialog,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case SHOW_PICTURE:
											showPictureDialog(position);
											break;
										case HIDE_PICTURE:
											hidePicture(info);
											break;
										case DELE_PICTURE:
											deletePicture(info);
											break;
										default:
											break;
										}
									}
								}).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(info.getName())
						.setItems(R.array.net_noselect_dialog,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case SHOW_PICTURE:
											showPictureDialog(position);
											break;
										case SELECT_PICTURE:
											selectPicture(info);
											break;
										case DELE_PICTURE:
											deletePicture(info);
											break;
										default:
											break;
										}
									}
								}).show();
			}
		}
	}

	// 显示本地图片
	private void showLocalPicture(String imgName) {
		int resId = getResources().getIdentifier(imgName, "drawable",
				getPackageName());
		Intent intent = new Intent().setClass(this, DialogActivity.class);
		intent.putExtra("name", imgName);
		intent.putExtra("id", resId);
		startActivity(intent);
	}

	// 显示图片对话框
	private void showPictureDialog(int position) {
		Intent intent = new Intent().setClass(this, DialogActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	// 显示网络图片
	private void showNetPicture(PictureInfo info) {
		Intent intent = new Intent().setClass(this, DialogActivity.class);
		intent.putExtra("name", info.getName());
		intent.putExtra("path", info.getPath());
		startActivity(intent);
	}

	// 隐藏图片
	private void hidePicture(PictureInfo info) {
		// Writes only when the flag actually changes, but the list is rebuilt either way so the
		// rows show the stored state.
		if (info.isSelect()) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(info.getName(), false);
			editor.commit();
		}
		local_List = getList();
		setListLayout();
	}

	// 选择图片
	private void selectPicture(PictureInfo info) {

		if (!info.isSelect()) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(info.getName(), true);
			editor.commit();

		}
		local_List = getList();
		setListLayout();
	}

	// 删除图片
	private void deletePicture(PictureInfo info) {
		File file = new File(info.getPath());
		if (file.exists()) {
			file.delete();
		}
		// Removing the key means a later file with the same name starts out shown again.
		if (info.isSelect()) {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(info.getName());
			editor.commit();
		}
		// The toast message is queued before the rebuild but is shown only after this method
		// returns, because the handler runs on this same thread.
		sendMSG(DELETE_SUCCESS);
		local_List = getList();
		setListLayout();

	}

	private class LoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Writes the static field from the background thread; the UI reads it only after
			// LOAD_FINISH arrives.
			local_List = getList();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			sendMSG(LOAD_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground, so LOAD_START is sent
			// before loading begins.
			sendMSG(LOAD_START);
		}

	}

}
