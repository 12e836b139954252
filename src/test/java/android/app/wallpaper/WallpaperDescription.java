package android.app.wallpaper;

// Robolectric 4.18.1的WallpaperManager影子类引用了API 36的这个类,SDK 35上缺少它
public class WallpaperDescription {
}
