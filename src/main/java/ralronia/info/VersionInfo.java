package ralronia.info;

import ralronia.core.GameView;
import ralronia.core.TextUtil;

/**
 * The version the version answer offers: the new APK version as major.minor, or the installed
 * one when the answer offered none.
 */
public final class VersionInfo
{
    public static String getVersion ()
    {
        int version = GameView.newApkVersion > 0 ? GameView.newApkVersion : TextUtil.apkVersion;
        if (version <= 0)
            return TextUtil.apkVersionName == null ? "" : TextUtil.apkVersionName;
        return (version >> 16 & 0xFFFF) + "." + (version & 0xFFFF);
    }
}
