/*
 * Plain holder for one wallpaper picture: its name, the file path for downloaded pictures, whether
 * it is bundled and whether it is shown. Both flags default to false.
 */
package com.prirevio.info;

// 图片信息
public class PictureInfo {
	// 图片名,内置图片为drawable名,下载图片为文件名
	private String name;
	// 下载图片的路径,内置图片为null
	private String path;
	// 是否为内置图片
	private boolean local;
	// 是否在壁纸中显示
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
