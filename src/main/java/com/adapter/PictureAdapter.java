/*
 * Binds a list of PictureInfo entries to list rows, each showing a downsampled image, the name
 * without its extension and an icon for whether the picture is selected. The caller passes the row
 * layout and three view ids in tos, which are used in order as image, name and selection icon, so
 * tos needs at least three entries. Built-in pictures are looked up as drawable resources by name,
 * and downloaded ones are decoded from their file path.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevio.guynss.R;
import com.prirevio.info.PictureInfo;

import java.util.List;

public class PictureAdapter extends BaseAdapter {
	private Context context;
	private List<PictureInfo> list;
	private int layoutId;
	/**
	 * Ids of the row's image view, name text view and selection icon view, in that order.
	 */
	private int[] tos;
	private LayoutInflater inflater;
	private ViewHolder holder;

	public PictureAdapter(Context context, List<PictureInfo> list, int layoutId,
			int[] tos) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.tos = tos;
		// 获取LayoutInflater对象
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the list position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every call inflates a fresh row and a fresh holder; convertView is not reused.
		holder = new ViewHolder();

		View view = inflater.inflate(layoutId, null);
		holder.imageView = (ImageView) view.findViewById(tos[0]);
		holder.textView = (TextView) view.findViewById(tos[1]);
		holder.selectView = (ImageView) view.findViewById(tos[2]);

		view.setTag(holder);

		PictureInfo info = list.get(position);
		if (info != null) {
			// 设置图片压缩选项
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 样本大小
			options.inSampleSize = 4;

			String name = info.getName();

			if (info.isLocal()) {
				int resId = context.getResources().getIdentifier(name,
						"drawable", context.getPackageName());
				Bitmap bitmap = BitmapFactory.decodeResource(context
						.getResources(), resId, options);
				holder.imageView.setImageBitmap(bitmap);
			} else {
				String path = info.getPath();
				// 对路径为path的图片进行解码并压缩
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				holder.imageView.setImageBitmap(bitmap);
			}
			// Keeps only the text before the first dot, so "sea.jpg" and "sea.big.png" both show
			// as "sea"; a name with no dot is shown whole.
			if (name.indexOf(".") != -1) {
				holder.textView.setText(name.substring(0, name.indexOf(".")));
			} else {
				holder.textView.setText(name);
			}

			// Selected pictures show the select drawable and the rest show add.
			if (info.isSelect()) {
				holder.selectView.setImageResource(R.drawable.select);
			} else {
				holder.selectView.setImageResource(R.drawable.add);
			}
		}
		return view;

	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public ImageView selectView;
	}
}
