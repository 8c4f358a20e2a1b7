/*
 * Loads bitmaps from raw resources and assets, rescales them to the screen, and draws them onto a
 * Canvas along with digit strings, outlined text, a loading overlay and floating messages.
 * setScreenSize derives the global scale from the screen width. loadAllImages reads that scale
 * when it fills the static bitmap caches such as digitFrames, spinnerFrames, rankFrames and
 * tileImages, so calling it before setScreenSize leaves every cached image at the default scale of
 * 1.0. Drawing methods read these caches and the screen-centre fields on every frame. Rects,
 * matrix, path and point array are static scratch objects reused across draws. The message queue
 * is filled by enqueueMessage and drained by drawMessage under a private lock.
 */
package ralronia.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.battle.BattleManager;
import ralronia.graphics.BitmapFrame;
import ralronia.graphics.RenderCommand;
import ralronia.layout.Layout;
import ralronia.storage.FileStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ImageRenderer {

    /**
     * Ratio of the real screen width to the 1280-pixel design width, set by setScreenSize; 1.0
     * until then. Most load and layout sizes in this class multiply by it or by a value derived
     * from it.
     */
    public static float scale = 1.0f;

    /** the player whose city is drawn */
    public static CardItem2 player = null;

    /**
     * Decodes a raw resource and, when scaleFactor is positive and not 1, rescales both sides by
     * it with truncation. A factor of 0.0f or 1.0f returns the bitmap as decoded. Example: a
     * 200x100 image with factor 0.5 becomes 100x50. Any exception, including a missing resource
     * id, yields null.
     */
    public static Bitmap loadResourceBitmap(Resources res, int resId, float scaleFactor) {
        Bitmap bitmap = null;
        try {
            InputStream rawStream = res.openRawResource(resId);
            try {
                bitmap = BitmapFactory.decodeStream(rawStream, null, null);
            } finally {
                // Closes the stream whether or not decoding threw; the returned bitmap does not
                // depend on the stream afterwards.
                FileStore.close(rawStream);
            }
            // BitmapFactory returns null for data it cannot decode, so an unreadable resource
            // falls through to a null result.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = null;
            } else if (!(scaleFactor <= 0.0f) && scaleFactor != 1.0f) {
                Bitmap scaledBitmap = scaleBitmap(bitmap,
                        (int) (bitmap.getWidth() * scaleFactor),
                        (int) (bitmap.getHeight() * scaleFactor));
                // The original is released only when scaleBitmap produced a different object, so a
                // bitmap handed back unchanged is not recycled while still in use. If scaling
                // failed and returned null, the original is still recycled and null is returned; a
                // 1x1 image with factor 0.5 truncates to width 0 and ends this way.
                if (bitmap != null && !bitmap.isRecycled() && !bitmap.equals(scaledBitmap)) {
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Stretches src to exactly targetWidth x targetHeight through a scale matrix with filtering,
     * so aspect ratio is not preserved. Returns null for a null or recycled source, for any zero
     * source or target side, and when createBitmap throws (for example on out of memory). The
     * source is left for the caller to recycle.
     */
    public static Bitmap scaleBitmap(Bitmap src, float targetWidth, float targetHeight) {
        Bitmap result = null;
        if (src != null && !src.isRecycled()) {
            float srcHeight = src.getHeight();
            float srcWidth = src.getWidth();
            if (srcHeight != 0.0f && srcWidth != 0.0f && targetWidth != 0.0f && targetHeight != 0.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(targetWidth / srcWidth, targetHeight / srcHeight);
                try {
                    result = Bitmap.createBitmap(src, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);
                } catch (Exception e) {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Decodes an asset at full size with no scaling. A missing asset gives null through the
     * IOException branch, and undecodable data gives null from BitmapFactory. The stream is closed
     * in both cases.
     */
    public static Bitmap loadAssetBitmap(String path) {
        Bitmap bitmap = null;
        try {
            InputStream is = MainActivity.instance.getAssets().open(path);
            try {
                bitmap = BitmapFactory.decodeStream(is, null, null);
            } finally {
                FileStore.close(is);
            }
        } catch (IOException e) {
            // a missing asset yields no bitmap
        }
        return bitmap;
    }

    /**
     * Wraps an asset bitmap in a BitmapFrame tagged with the given id. Returns null rather than an
     * empty frame when the asset cannot be loaded, so callers must null-check.
     */
    public static BitmapFrame loadFrame(int id, String path) {
        Bitmap bitmap = loadAssetBitmap(path);
        BitmapFrame frame = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            frame = new BitmapFrame(bitmap);
            frame.id = id;
        }
        return frame;
    }

    /**
     * Converts a design-space length to screen pixels. At scale 1.0 the value is only truncated,
     * so 0 stays 0. At any other scale the result is forced to at least 1: with scale 0.75 an
     * input of 1 gives 0.75, truncated to 0, then raised to 1. Zero and negative inputs also
     * become 1 in that case.
     */
    public static int scaleToPixels(float original) {
        int result;
        if (scale == 1.0f) {
            result = (int) original;
        } else {
            result = (int) (scale * original);
            if (result <= 0) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Maps the direction codes 1 to 7 one-to-one onto the codes 1 to 7; 7 maps to itself and
     * anything else, including 0, gives 0. Example: 4 returns 3 and 3 returns 5.
     */
    public static int mapOrientation(short direction) {
    switch (direction) {
        case 1:  return 2;
        case 2:  return 1;
        case 3:  return 5;
        case 4:  return 3;
        case 5:  return 6;
        case 6:  return 4;
        case 7:  return 7;
        default: return 0;
    }
}

    /**
     * Digit glyphs indexed as [colorIndex][digit]. There are five styles of ten glyphs each,
     * loaded unscaled by loadAllImages and drawn by drawDigits.
     */
    public static final Bitmap[][] digitFrames = new Bitmap[5][10];

    /**
     * Mirrors src left-to-right with a matrix of x scale -1, keeping its size. Returns null for a
     * null or recycled source or when createBitmap throws; the source is not recycled.
     */
    public static Bitmap flipHorizontal(Bitmap src) {
        Bitmap result = null;
        if (src != null && !src.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.postScale(-1.0f, 1.0f);
            try {
                result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public static BitmapFrame[] cornerFrames;
    public static BitmapFrame bannerFrame;
    /**
     * Sixteen slots, every one of them filled by loadAllImages at the scale from getScaleUpToOne.
     */
    public static final Bitmap[] tileImages = new Bitmap[12 + 3 + 1];

    public static void clearBlack(Canvas canvas) {
        // The value is 0xFF000000, fully opaque black, so the whole canvas is overwritten
        // regardless of what was drawn before.
        canvas.drawColor(-16777216);
    }

    /**
     * Draws a srcW x srcH region of bmp with its top-left at (dstX, dstY) at 1:1 size. The clipped
     * path is used when the region starts off the origin or is smaller than the bitmap. Otherwise
     * the whole bitmap is drawn directly with no rects. The shared srcRect and dstRect are
     * overwritten on every call, and drawFrameRegion reaches this method while holding its class
     * lock.
     */
    public static void drawBitmapRegion(Canvas canvas, Bitmap bmp, int dstX, int dstY,
            int srcX, int srcY, int srcW, int srcH) {
        if (canvas != null && bmp != null && !bmp.isRecycled()) {
            if (srcX != 0 || srcY != 0 || bmp.getWidth() > srcW || bmp.getHeight() > srcH) {
                srcRect.left = srcX;
                srcRect.right = srcX + srcW;
                srcRect.top = srcY;
                srcRect.bottom = srcY + srcH;
                dstRect.left = dstX;
                dstRect.right = dstX + srcW;
                dstRect.top = dstY;
                dstRect.bottom = dstY + srcH;
                canvas.drawBitmap(bmp, srcRect, dstRect, null);
            } else {
                canvas.drawBitmap(bmp, (float) dstX, (float) dstY, null);
            }
        }
    }

    public static BitmapFrame panelFrame = null;
    public static BitmapFrame markerFrame = null;
    public static Bitmap placeholderImage = null;

    public static void drawOutlinedText(Canvas canvas, int outlineRGB, int fillRGB,
            String text, int x, int y, int paintFlags, Paint paint) {
        // Splits the packed 0xRRGGBB value into channels so Color.rgb can rebuild it with full
        // alpha; any alpha bits in outlineRGB are dropped.
        int red   = (outlineRGB & 0xFF0000) >> 16;
        int green = (outlineRGB & 0x00FF00) >> 8;
        int blue  = (outlineRGB & 0x0000FF);
        paint.setAntiAlias(true);
        // A 3-pixel stroke pass is drawn first and the fill pass over it, so the fill sits on top
        // and the stroke shows only as a border. The paint is left in FILL style with the fill
        // colour, and callers see that state afterwards.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        paint.setColor(Color.rgb(red, green, blue));
        canvas.drawText(text, x, y, paint);
        red   = (fillRGB & 0xFF0000) >> 16;
        green = (fillRGB & 0x00FF00) >> 8;
        blue  = (fillRGB & 0x0000FF);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(red, green, blue));
        canvas.drawText(text, x, y, paint);
    }

    public static void clearColor(Canvas canvas, int argb) {
        // Forces the top byte to 0xFF, so a colour passed without alpha, such as 0x336699, still
        // paints opaquely instead of not at all.
        canvas.drawColor(argb | 0xFF000000);
    }

    public static boolean textEnabled = false;
    public static boolean scrollEnabled = false;
    public static int dialogState = 0;
    public static boolean visible = true;
    /**
     * Pools emptied as a group by clearVectors; null until some caller assigns them.
     */
    public static Vector[] vectorPools = null;

    /**
     * Draws text with a stroke pass then a fill pass, as drawOutlinedText does. Here both colours
     * are fixed in the code and only the shared alpha varies. alpha should be 0 to 255, since it
     * is shifted into the top byte and larger values would spill past bit 31.
     */
    public static void drawAlphaText(Canvas canvas, int outlineRGB, int fillRGB,
            String text, int x, int y, int paintFlags, Paint paint, int alpha) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        // alpha << 24 puts the value in the ARGB alpha byte; with alpha 128 the outline becomes
        // 0x80FA3C3C, a half-transparent version of the same colour.
        paint.setColor((0xFA3C3C) | (alpha << 24));
        canvas.drawText(text, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((0xFFFFFF) | (alpha << 24));
        canvas.drawText(text, x, y, paint);
    }

    public static boolean clipping = false;
    public static String pendingText = "";
    public static int tipDuration = 20;

    /**
     * Draws a numeric string from the glyph images of one colour style. Anchor bits shift the
     * start point first: 8 right-aligns and 1 centres horizontally on the measured width; 0x20
     * bottom-aligns and 2 centres vertically on the height from lookupTable. Example: colorIndex 2
     * has height 30, so anchor 2 moves drawY up by 15.
     */
    public static void drawDigits(Canvas canvas, Paint paint, String digits,
            int x, int y, int colorIndex, int anchor) {
        int drawX = x;
        int drawY = y;
        if ((anchor & 8) != 0) {
            drawX -= measureDigits(colorIndex, digits);
        } else if ((anchor & 1) != 0) {
            drawX -= measureDigits(colorIndex, digits) / 2;
        }
        if ((anchor & 0x20) != 0) {
            drawY -= lookupByte(colorIndex);
        } else if ((anchor & 2) != 0) {
            drawY -= lookupByte(colorIndex) / 2;
        }
        // Style 0 refuses any string containing a minus sign, and colorIndex must fall in 0 to 4
        // before any glyph is drawn.
        if (digits != null && digits.length() > 0
                && (colorIndex != 0 || digits.indexOf("-") < 0)
                && colorIndex >= 0 && colorIndex < 5
                && digitFrames != null && digitFrames[colorIndex] != null) {
            // Only a sign in the first position is removed. A sign elsewhere, and any other
            // non-digit, fails the range check below and is skipped without advancing x.
            if (digits.indexOf("-") == 0 || digits.indexOf("+") == 0) {
                digits = digits.substring(1, digits.length());
            }
            for (int i = 0; i < digits.length(); i++) {
                int glyphIndex = digits.charAt(i) - '0';
                if (glyphIndex >= 0 && glyphIndex < digitFrames[colorIndex].length) {
                    Bitmap glyph = digitFrames[colorIndex][glyphIndex];
                    if (glyph != null && !glyph.isRecycled()) {
                        canvas.drawBitmap(glyph, drawX, drawY, paint);
                        // Glyphs are placed edge to edge, so spacing comes entirely from the glyph
                        // image widths.
                        drawX += glyph.getWidth();
                    }
                }
            }
        }
    }

    public static Bitmap[] spinnerFrames = null;
    public static Bitmap stoneIcon = null;
    public static Bitmap quickBattleIcon = null;
    public static Bitmap starOffIcon = null;
    public static Bitmap starOnIcon = null;
    public static Bitmap[] shadowFrames = null;
    public static Bitmap exclamationIcon = null;
    public static Bitmap redDotIcon = null;

    /**
     * Per-style heights in pixels, indexed by colorIndex through lookupByte, used only for
     * vertical anchoring in drawDigits.
     */
    public static final byte[] lookupTable = {54, 54, 30, 64, 60};

    /**
     * Paints a full black loading screen with an animated spinner, a marker icon and optional
     * caption text. The marker is fetched again from GameState at most once per refreshInterval
     * (10 s). The first call always refreshes because lastRefreshTime starts at 0.
     */
    public static void drawMarkerOverlay(Canvas canvas, Paint paint,
            String title, boolean showSpinner) {
        if (MainActivity.gameView != null) {
            canvas.drawColor(-16777216);
            int cx = centerX;
            int cy = centerY;
            if (spinnerFrames != null && spinnerFrames[spinnerIndex] != null
                    && !spinnerFrames[spinnerIndex].isRecycled()) {
                // On a 720-pixel-high screen the spinner's top edge sits at y = 432 (60 percent),
                // horizontally centred.
                cx = (int) ((float) (centerX - spinnerFrames[spinnerIndex].getWidth() / 2));
                cy = (int) ((float) ((screenHeight * 60) / 100));
                canvas.drawBitmap(spinnerFrames[spinnerIndex], cx, cy, paint);
                // The spinner image advances once every spinnerInterval calls (4), so each of the
                // four images shows for four frames before wrapping back to image 0.
                if (++spinnerTick % spinnerInterval == 0) {
                    spinnerIndex = ++spinnerIndex % spinnerFrames.length;
                }
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastRefreshTime > refreshInterval) {
                // The timestamp is updated before the null check. A missing marker therefore
                // returns early and is not asked for again until ten seconds later; the rest of
                // that frame, including the marker icon and text, is not drawn.
                lastRefreshTime = currentTime;
                marker = GameState.getCurrentMarker();
                if (marker == null) {
                    return;
                }
                // The old icon is recycled before replacement so that each refresh does not keep
                // an extra bitmap alive.
                if (markerIcon != null && !markerIcon.isRecycled()) {
                    markerIcon.recycle();
                }
                int markerType = marker.type;
                int iconResource;
                switch (markerType) {
                    // Types 1 to 5 each select their own resource; any other type falls back to
                    // the same image as type 1.
                    case 1:  iconResource = 2130838565; break;
                    case 2:  iconResource = 2130838566; break;
                    case 3:  iconResource = 2130838567; break;
                    case 4:  iconResource = 2130838568; break;
                    case 5:  iconResource = 2130838569; break;
                    default: iconResource = 2130838565; break;
                }
                markerIcon = loadResourceBitmap(MainActivity.resources, iconResource, scale);
            }
            if (markerIcon != null) {
                cx = (int) ((float) (centerX - markerIcon.getWidth() / 2));
                // The icon's bottom edge is placed at the current cy, which is the spinner top
                // when a spinner was drawn and centerY otherwise, so the icon sits directly above
                // the spinner.
                cy = (int) ((float) cy - markerIcon.getHeight());
                canvas.drawBitmap(markerIcon, cx, cy, paint);
            }
            // The caption is drawn only for non-empty marker text, and it is drawn even on frames
            // that did not refresh, using the marker kept from the last refresh.
            if (marker != null && marker.text != null && !"".equals(marker.text)) {
                if (subtitleIcon != null && !subtitleIcon.isRecycled()) {
                    cx = (int) ((float) (centerX - subtitleIcon.getWidth() / 2));
                    cy = (int) ((float) ((screenHeight * 70) / 100));
                    canvas.drawBitmap(subtitleIcon, cx, cy, paint);
                }
                // The paint is left white, centre-aligned and at 30*scale size after this method;
                // a later draw with the same paint inherits those settings.
                paint.setColor(-1);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(30.0f * scale);
                cx = centerX;
                // The baseline lies 40*scale below the subtitle image's top. With a 720-pixel
                // height and scale 1 that is 504 + 40 = 544.
                cy = (int) ((float) cy + 40.0f * scale);
                canvas.drawText(marker.text, (float) cx, (float) cy, paint);
            }
        }
    }

    public static Bitmap[] iconSet = null;

    /**
     * Fills every static image cache. Each image gets one of four size policies: clamped
     * (getClampedScale), scaleUp (never above 1), the raw scale, or 0.0f, which loadResourceBitmap
     * treats as no scaling. Example: at scale 1.5 clamped is 1.2 and scaleUp is 1.0, so scaleUp
     * images load at natural size. It reads scale at the time of the call, so setScreenSize has to
     * run first, and MainActivity.resources and MainActivity.instance must already be available.
     */
    public static void loadAllImages() {
        decodeOptions.inDither = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inPurgeable = true;
        float scaleUp = getScaleUpToOne();
        float clamped = getClampedScale();
        closeIcon = loadResourceBitmap(MainActivity.resources, 2130837897, clamped);
        buttonFrames = new Bitmap[10];
        buttonFrames[0] = loadResourceBitmap(MainActivity.resources, 2130837887, clamped);
        buttonFrames[1] = loadResourceBitmap(MainActivity.resources, 2130837888, clamped);
        buttonFrames[2] = loadResourceBitmap(MainActivity.resources, 2130837889, clamped);
        buttonFrames[3] = loadResourceBitmap(MainActivity.resources, 2130837890, clamped);
        buttonFrames[4] = loadResourceBitmap(MainActivity.resources, 2130837891, clamped);
        buttonFrames[5] = loadResourceBitmap(MainActivity.resources, 2130837892, clamped);
        buttonFrames[6] = loadResourceBitmap(MainActivity.resources, 2130837893, clamped);
        buttonFrames[7] = loadResourceBitmap(MainActivity.resources, 2130837894, clamped);
        buttonFrames[8] = loadResourceBitmap(MainActivity.resources, 2130837895, clamped);
        buttonFrames[9] = loadResourceBitmap(MainActivity.resources, 2130837896, clamped);
        arrowIcon = loadResourceBitmap(MainActivity.resources, 2130837968, scale);
        buttonIcon = loadResourceBitmap(MainActivity.resources, 2130838615, clamped);
        // The same resource as buttonIcon, loaded a second time at natural size instead of the
        // clamped scale.
        buttonIconAlt = loadResourceBitmap(MainActivity.resources, 2130838615, 0.0f);
        lockIcon = loadResourceBitmap(MainActivity.resources, 2130837583, scaleUp);
        lockBadgeIcon = loadResourceBitmap(MainActivity.resources, 2130837584, scaleUp);
        panelIcon = loadResourceBitmap(MainActivity.resources, 2130837879, scale);
        cursorIcon = loadResourceBitmap(MainActivity.resources, 2130837856, scale);
        rankFrames = new Bitmap[11];
        rankFrames[0] = loadResourceBitmap(MainActivity.resources, 2130839058, scaleUp);
        rankFrames[1] = loadResourceBitmap(MainActivity.resources, 2130839059, scaleUp);
        rankFrames[2] = loadResourceBitmap(MainActivity.resources, 2130839061, scaleUp);
        rankFrames[3] = loadResourceBitmap(MainActivity.resources, 2130839062, scaleUp);
        rankFrames[4] = loadResourceBitmap(MainActivity.resources, 2130839063, scaleUp);
        rankFrames[5] = loadResourceBitmap(MainActivity.resources, 2130839064, scaleUp);
        rankFrames[6] = loadResourceBitmap(MainActivity.resources, 2130839065, scaleUp);
        rankFrames[7] = loadResourceBitmap(MainActivity.resources, 2130839066, scaleUp);
        rankFrames[8] = loadResourceBitmap(MainActivity.resources, 2130839067, scaleUp);
        rankFrames[9] = loadResourceBitmap(MainActivity.resources, 2130839068, scaleUp);
        rankFrames[10] = loadResourceBitmap(MainActivity.resources, 2130839060, scaleUp);
        subtitleIcon = loadResourceBitmap(MainActivity.resources, 2130838564, scaleUp);
        spinnerFrames = new Bitmap[4];
        spinnerFrames[0] = loadResourceBitmap(MainActivity.resources, 2130838560, scaleUp);
        spinnerFrames[1] = loadResourceBitmap(MainActivity.resources, 2130838561, scaleUp);
        spinnerFrames[2] = loadResourceBitmap(MainActivity.resources, 2130838562, scaleUp);
        spinnerFrames[3] = loadResourceBitmap(MainActivity.resources, 2130838563, scaleUp);
        // Asset-based icons use loadAssetBitmapScaled, which follows the same positive-and-not-1
        // scaling rule as the resource loader.
        stoneIcon = loadAssetBitmapScaled("migu_res/icon/stone.png", clamped);
        quickBattleIcon = loadAssetBitmapScaled("migu_res/icon/instance_quick_battle.png", scaleUp);
        starOffIcon = loadAssetBitmapScaled("migu_res/icon/instance_star_off.png", scaleUp);
        starOnIcon = loadAssetBitmapScaled("migu_res/icon/instance_star_on.png", scaleUp);
        shadowFrames = new Bitmap[2];
        shadowFrames[0] = loadAssetBitmapScaled("migu_res/map_world/shadow1.png", scaleUp);
        shadowFrames[1] = loadAssetBitmapScaled("migu_res/map_world/shadow2.png", scaleUp);
        exclamationIcon = loadAssetBitmapScaled("migu_res/map_world/exclamation.png", scaleUp);
        redDotIcon = loadAssetBitmapScaled("migu_res/map_world/reddot.png", scaleUp);
        // Digit glyphs are loaded at natural size on purpose of layout: drawDigits positions them
        // by their pixel widths and the fixed heights in lookupTable, which assume unscaled
        // images.
        digitFrames[0][0] = loadResourceBitmap(MainActivity.resources, 2130838604, 0.0f);
        digitFrames[0][1] = loadResourceBitmap(MainActivity.resources, 2130838605, 0.0f);
        digitFrames[0][2] = loadResourceBitmap(MainActivity.resources, 2130838606, 0.0f);
        digitFrames[0][3] = loadResourceBitmap(MainActivity.resources, 2130838607, 0.0f);
        digitFrames[0][4] = loadResourceBitmap(MainActivity.resources, 2130838608, 0.0f);
        digitFrames[0][5] = loadResourceBitmap(MainActivity.resources, 2130838609, 0.0f);
        digitFrames[0][6] = loadResourceBitmap(MainActivity.resources, 2130838610, 0.0f);
        digitFrames[0][7] = loadResourceBitmap(MainActivity.resources, 2130838611, 0.0f);
        digitFrames[0][8] = loadResourceBitmap(MainActivity.resources, 2130838612, 0.0f);
        digitFrames[0][9] = loadResourceBitmap(MainActivity.resources, 2130838613, 0.0f);
        digitFrames[1][0] = loadResourceBitmap(MainActivity.resources, 2130837672, 0.0f);
        digitFrames[1][1] = loadResourceBitmap(MainActivity.resources, 2130837673, 0.0f);
        digitFrames[1][2] = loadResourceBitmap(MainActivity.resources, 2130837674, 0.0f);
        digitFrames[1][3] = loadResourceBitmap(MainActivity.resources, 2130837675, 0.0f);
        digitFrames[1][4] = loadResourceBitmap(MainActivity.resources, 2130837676, 0.0f);
        digitFrames[1][5] = loadResourceBitmap(MainActivity.resources, 2130837677, 0.0f);
        digitFrames[1][6] = loadResourceBitmap(MainActivity.resources, 2130837678, 0.0f);
        digitFrames[1][7] = loadResourceBitmap(MainActivity.resources, 2130837679, 0.0f);
        digitFrames[1][8] = loadResourceBitmap(MainActivity.resources, 2130837680, 0.0f);
        digitFrames[1][9] = loadResourceBitmap(MainActivity.resources, 2130837681, 0.0f);
        digitFrames[2][0] = loadResourceBitmap(MainActivity.resources, 2130837516, 0.0f);
        digitFrames[2][1] = loadResourceBitmap(MainActivity.resources, 2130837517, 0.0f);
        digitFrames[2][2] = loadResourceBitmap(MainActivity.resources, 2130837518, 0.0f);
        digitFrames[2][3] = loadResourceBitmap(MainActivity.resources, 2130837519, 0.0f);
        digitFrames[2][4] = loadResourceBitmap(MainActivity.resources, 2130837520, 0.0f);
        digitFrames[2][5] = loadResourceBitmap(MainActivity.resources, 2130837521, 0.0f);
        digitFrames[2][6] = loadResourceBitmap(MainActivity.resources, 2130837522, 0.0f);
        digitFrames[2][7] = loadResourceBitmap(MainActivity.resources, 2130837523, 0.0f);
        digitFrames[2][8] = loadResourceBitmap(MainActivity.resources, 2130837524, 0.0f);
        digitFrames[2][9] = loadResourceBitmap(MainActivity.resources, 2130837525, 0.0f);
        digitFrames[3][0] = loadResourceBitmap(MainActivity.resources, 2130837958, 0.0f);
        digitFrames[3][1] = loadResourceBitmap(MainActivity.resources, 2130837959, 0.0f);
        digitFrames[3][2] = loadResourceBitmap(MainActivity.resources, 2130837960, 0.0f);
        digitFrames[3][3] = loadResourceBitmap(MainActivity.resources, 2130837961, 0.0f);
        digitFrames[3][4] = loadResourceBitmap(MainActivity.resources, 2130837962, 0.0f);
        digitFrames[3][5] = loadResourceBitmap(MainActivity.resources, 2130837963, 0.0f);
        digitFrames[3][6] = loadResourceBitmap(MainActivity.resources, 2130837964, 0.0f);
        digitFrames[3][7] = loadResourceBitmap(MainActivity.resources, 2130837965, 0.0f);
        digitFrames[3][8] = loadResourceBitmap(MainActivity.resources, 2130837966, 0.0f);
        digitFrames[3][9] = loadResourceBitmap(MainActivity.resources, 2130837967, 0.0f);
        digitFrames[4][0] = loadResourceBitmap(MainActivity.resources, 2130837531, 0.0f);
        digitFrames[4][1] = loadResourceBitmap(MainActivity.resources, 2130837532, 0.0f);
        digitFrames[4][2] = loadResourceBitmap(MainActivity.resources, 2130837533, 0.0f);
        digitFrames[4][3] = loadResourceBitmap(MainActivity.resources, 2130837534, 0.0f);
        digitFrames[4][4] = loadResourceBitmap(MainActivity.resources, 2130837535, 0.0f);
        digitFrames[4][5] = loadResourceBitmap(MainActivity.resources, 2130837536, 0.0f);
        digitFrames[4][6] = loadResourceBitmap(MainActivity.resources, 2130837537, 0.0f);
        digitFrames[4][7] = loadResourceBitmap(MainActivity.resources, 2130837538, 0.0f);
        digitFrames[4][8] = loadResourceBitmap(MainActivity.resources, 2130837539, 0.0f);
        digitFrames[4][9] = loadResourceBitmap(MainActivity.resources, 2130837540, 0.0f);
        cornerFrames = new BitmapFrame[2];
        // BitmapFrame is constructed even when the load returns null, so these frames exist but
        // may hold no bitmap.
        cornerFrames[0] = new BitmapFrame(loadResourceBitmap(MainActivity.resources, 2130838745, 0.0f));
        cornerFrames[1] = new BitmapFrame(loadResourceBitmap(MainActivity.resources, 2130837886, 0.0f));
        bannerFrame = new BitmapFrame(loadResourceBitmap(MainActivity.resources, 2130839057, 0.0f));
        trophyIcon = loadResourceBitmap(MainActivity.resources, 2130838264, 0.0f);
        // charCount + 1 gives sixteen slots; slots 0 to 2 are never filled here and stay null.
        iconSet = new Bitmap[charCount + 1];
        iconSet[3] = loadResourceBitmap(MainActivity.resources, 2130837779, 0.0f);
        iconSet[4] = loadResourceBitmap(MainActivity.resources, 2130837773, 0.0f);
        iconSet[5] = loadResourceBitmap(MainActivity.resources, 2130837780, 0.0f);
        iconSet[6] = loadResourceBitmap(MainActivity.resources, 2130837774, 0.0f);
        iconSet[7] = loadResourceBitmap(MainActivity.resources, 2130837778, 0.0f);
        iconSet[8] = loadResourceBitmap(MainActivity.resources, 2130837772, 0.0f);
        iconSet[9] = loadResourceBitmap(MainActivity.resources, 2130837782, 0.0f);
        iconSet[10] = loadResourceBitmap(MainActivity.resources, 2130837775, 0.0f);
        iconSet[11] = loadResourceBitmap(MainActivity.resources, 2130837777, 0.0f);
        iconSet[12] = loadResourceBitmap(MainActivity.resources, 2130837771, 0.0f);
        iconSet[13] = loadResourceBitmap(MainActivity.resources, 2130837776, 0.0f);
        iconSet[14] = loadResourceBitmap(MainActivity.resources, 2130837770, 0.0f);
        iconSet[15] = loadResourceBitmap(MainActivity.resources, 2130837781, 0.0f);
        tileImages[0] = loadResourceBitmap(MainActivity.resources, 2130838274, scaleUp);
        tileImages[1] = loadResourceBitmap(MainActivity.resources, 2130838282, scaleUp);
        tileImages[2] = loadResourceBitmap(MainActivity.resources, 2130838283, scaleUp);
        tileImages[3] = loadResourceBitmap(MainActivity.resources, 2130838284, scaleUp);
        tileImages[4] = loadResourceBitmap(MainActivity.resources, 2130838285, scaleUp);
        tileImages[5] = loadResourceBitmap(MainActivity.resources, 2130838286, scaleUp);
        tileImages[6] = loadResourceBitmap(MainActivity.resources, 2130838287, scaleUp);
        tileImages[7] = loadResourceBitmap(MainActivity.resources, 2130838288, scaleUp);
        tileImages[8] = loadResourceBitmap(MainActivity.resources, 2130838289, scaleUp);
        tileImages[9] = loadResourceBitmap(MainActivity.resources, 2130838275, scaleUp);
        tileImages[10] = loadResourceBitmap(MainActivity.resources, 2130838276, scaleUp);
        tileImages[11] = loadResourceBitmap(MainActivity.resources, 2130838277, scaleUp);
        tileImages[12] = loadResourceBitmap(MainActivity.resources, 2130838278, scaleUp);
        tileImages[13] = loadResourceBitmap(MainActivity.resources, 2130838279, scaleUp);
        tileImages[14] = loadResourceBitmap(MainActivity.resources, 2130838280, scaleUp);
        tileImages[15] = loadResourceBitmap(MainActivity.resources, 2130838281, scaleUp);
    }

    /**
     * Configured at the start of loadAllImages; the decode calls in this class pass null options
     * to BitmapFactory.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public static boolean lowRes = false;
    public static short screenWidth = 1280;
    public static short screenHeight = 720;
    public static short baseWidth = 640;
    public static short baseHeight = 360;
    /**
     * Static initialisers run in source order, so these start at 640 and 360 from the defaults
     * above. messageX and messageY further down copy those same values.
     */
    public static short centerX = (short) (screenWidth >> 1);
    public static short centerY = (short) (screenHeight >> 1);

    /**
     * Resets the screen metrics: scale becomes width / 1280, so 1920 gives 1.5 and 960 gives 0.75.
     * The centre is half of each side. The Layout item sizes and the 640x360 base are fixed values
     * that do not depend on the size passed in. Only the width affects scale, so a screen with a
     * different aspect ratio scales vertically by its width too. Both sides are stored as short.
     */
    public static final void setScreenSize(int width, int height) {
        screenWidth = (short) width;
        screenHeight = (short) height;
        scale = screenWidth / 1280.0f;
        Layout.itemWidth = 150;
        Layout.itemHeight = 200;
        Layout.itemSpacing = 200;
        baseWidth = 640;
        baseHeight = 360;
        centerX = (short) (screenWidth >> 1);
        centerY = (short) (screenHeight >> 1);
        Layout.setDesignSize(1280, 720);
    }

    /**
     * dispatchCommand forwards commands only while this is non-null.
     */
    public static ImageLoader imageLoader = null;

    // scale is given in twentieths; transformMode selects mirroring and a quarter-turn rotation
    public static synchronized void drawFrameRegion(Canvas canvas, BitmapFrame frame, int srcX, int srcY,
            int srcW, int srcH, int transformMode, int dstX, int dstY, int angle, int scale) {
        // The parameter named scale here hides the static scale field; all uses inside this method
        // refer to the twentieths value.
        if (canvas != null && frame != null && frame.getBitmap() != null && !frame.getBitmap().isRecycled()) {
            int frameW = frame.getWidth();
            int frameH = frame.getHeight();
            // Regions running past the frame's right or bottom edge are trimmed to fit, and a
            // region trimmed to nothing or less is not drawn at all.
            if (srcX + srcW > frameW) {
                srcW = frameW - srcX;
            }
            if (srcY + srcH > frameH) {
                srcH = frameH - srcY;
            }
            if (srcW > 0 && srcH > 0) {
                int rotation = 0;
                int scaleX = scale;
                int scaleY = scale;
                // Mode 0 and any unknown mode leave the image unrotated and unmirrored. Modes 1,
                // 2, 4 and 7 mirror horizontally through a negative x scale; modes 1 and 3 add 180
                // degrees, 5 and 7 add 90, and 4 and 6 add 270.
                switch (transformMode) {
                    case 1:
                        rotation = 180;
                        scaleX = -scale;
                        break;
                    case 2:
                        scaleX = -scale;
                        break;
                    case 3:
                        rotation = 180;
                        break;
                    case 4:
                        rotation = 270;
                        scaleX = -scale;
                        break;
                    case 5:
                        rotation = 90;
                        break;
                    case 6:
                        rotation = 270;
                        break;
                    case 7:
                        rotation = 90;
                        scaleX = -scale;
                        break;
                }
                Bitmap bmp = frame.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    // The fast path is taken only for an untransformed draw at exactly 20/20 (1:1)
                    // with no extra angle, and it avoids the matrix, clip and save/restore work.
                    if (rotation == 0 && scaleX == 20 && angle == 0) {
                        drawBitmapRegion(canvas, bmp, dstX, dstY, srcX, srcY, srcW, srcH);
                    } else {
                        scaleMatrix.reset();
                        // 0.05 converts twentieths to a factor: scale 20 gives 1.0 and 10 gives
                        // 0.5. A negative scaleX mirrors around the origin.
                        scaleMatrix.postScale(0.05f * scaleX, 0.05f * scaleY);
                        scaleMatrix.postRotate((float) rotation);
                        scaleMatrix.postRotate((float) angle);
                        ImageRenderer.boundsRect.set(srcX, srcY, srcX + srcW, srcY + srcH);
                        // Mapping the source rectangle gives the bounding box of the transformed
                        // region. Translating by dstX minus its left and dstY minus its top puts
                        // that box's top-left at the destination. Example: mode 2 at scale 20 with
                        // srcX 0 and srcW 32 maps x to -32..0, so the translation is dstX + 32 and
                        // the mirrored region covers dstX to dstX + 32.
                        scaleMatrix.mapRect(ImageRenderer.boundsRect);
                        scaleMatrix.postTranslate((float) dstX - ImageRenderer.boundsRect.left,
                                (float) dstY - ImageRenderer.boundsRect.top);
                        ImageRenderer.quadPoints[0] = srcX;
                        ImageRenderer.quadPoints[1] = srcY;
                        ImageRenderer.quadPoints[2] = srcX + srcW;
                        ImageRenderer.quadPoints[3] = srcY;
                        ImageRenderer.quadPoints[4] = srcX + srcW;
                        ImageRenderer.quadPoints[5] = srcY + srcH;
                        ImageRenderer.quadPoints[6] = srcX;
                        ImageRenderer.quadPoints[7] = srcY + srcH;
                        // The four source corners are run through the final matrix to get the
                        // on-screen quadrilateral. This is needed because the matrix draws the
                        // whole bitmap, and only the chosen region should appear.
                        scaleMatrix.mapPoints(ImageRenderer.quadPoints);
                        canvas.save();
                        ImageRenderer.clipPath.reset();
                        ImageRenderer.clipPath.moveTo(ImageRenderer.quadPoints[0],
                                ImageRenderer.quadPoints[1]);
                        ImageRenderer.clipPath.lineTo(ImageRenderer.quadPoints[2],
                                ImageRenderer.quadPoints[3]);
                        ImageRenderer.clipPath.lineTo(ImageRenderer.quadPoints[4],
                                ImageRenderer.quadPoints[5]);
                        ImageRenderer.clipPath.lineTo(ImageRenderer.quadPoints[6],
                                ImageRenderer.quadPoints[7]);
                        ImageRenderer.clipPath.close();
                        canvas.clipPath(ImageRenderer.clipPath);
                        canvas.drawBitmap(bmp, scaleMatrix, null);
                        // restore removes the clip, so later draws on this canvas are unaffected.
                        // The static scratch objects used above are safe to share only because
                        // this method is synchronized.
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * Asset counterpart of loadResourceBitmap. It decodes, rescales when the factor is positive
     * and not 1, and recycles the original when a different bitmap came back. Any exception,
     * including a missing asset, yields null, and the stream is closed in every case.
     */
    public static Bitmap loadAssetBitmapScaled(String path, float scaleFactor) {
        Bitmap result = null;
        InputStream is = null;
        try {
            is = MainActivity.instance.getAssets().open(path);
            Bitmap original = BitmapFactory.decodeStream(is, null, null);
            if (original != null && !original.isRecycled()) {
                if (!(scaleFactor <= 0.0f) && scaleFactor != 1.0f) {
                    result = scaleBitmap(original,
                            (int) (original.getWidth() * scaleFactor),
                            (int) (scaleFactor * original.getHeight()));
                } else {
                    result = original;
                }
                // equals on Bitmap compares identity here, so an unscaled result that is the
                // original object is kept rather than recycled.
                if (original != null && !original.isRecycled() && !original.equals(result)) {
                    original.recycle();
                }
            }
        } catch (Exception e) {
            result = null;
        } finally {
            FileStore.close(is);
        }
        return result;
    }

    public static void dispatchCommand(RenderCommand command) {
        if (command != null && ImageRenderer.imageLoader != null) {
            // The command's id and data are passed on with the flag fixed to true; a null command,
            // or no imageLoader, does nothing.
            BattleManager.handle(command.getId(), true, command.getData());
        }
    }

    public static Bitmap[] rankFrames = null;

    /**
     * Empties every non-null pool but keeps the Vector objects and the array, so the pools can be
     * refilled without reallocating.
     */
    public static void clearVectors() {
        if (vectorPools != null) {
            int len = vectorPools.length;
            for (int i = 0; i < len; i++) {
                if (vectorPools[i] != null) {
                    vectorPools[i].removeAllElements();
                }
            }
        }
    }

    public static Bitmap[] buttonFrames = null;

    /**
     * Reads only the image header to get its size without allocating pixels, returning {width,
     * height}. A missing asset returns {0, 0}, which callers can tell apart from a real size.
     */
    public static int[] getAssetBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = MainActivity.instance.getAssets().open(path);
            // With inJustDecodeBounds set, decodeStream normally returns null and fills only
            // outWidth and outHeight; the recycle check covers the case where a bitmap comes back
            // anyway.
            Bitmap bitmap = BitmapFactory.decodeStream(is, new Rect(), options);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return new int[] { options.outWidth, options.outHeight };
        } catch (IOException e) {
            return new int[] { 0, 0 };
        } finally {
            FileStore.close(is);
        }
    }

    public static int frameIndex = 0;
    public static byte colorMode = 3;

    // shows queued messages one at a time, floating upward while they fade out
    public static void drawMessage(Canvas g, Paint paint) {
        // The idle check skips all work, including taking the lock, when nothing is playing and
        // nothing is queued.
        if (!ImageRenderer.isMessageIdle()) {
            synchronized (queueLock) {
                // A new message is taken only after the previous one's timer has run out, so
                // messages play strictly one after another in arrival order. Each gets 20 frames
                // starting centred at 75 percent of screen height, which is y = 540 on a 720-pixel
                // screen.
                if (messageTimer <= 0 && messageQueue.size() > 0) {
                    currentMessage = (String) messageQueue.remove(0);
                    messageTimer = 20;
                    messageX = centerX;
                    messageY = screenHeight * 75 / 100;
                }
            }
            if (messageTimer > 0 && currentMessage != null && currentMessage.length() > 0) {
                int originalSize = (int) paint.getTextSize();
                // The text size is set to a fixed 35 pixels, not multiplied by scale, and the
                // caller's size is put back afterwards. The caller's text alignment is left as it
                // was, so messageX is used with whatever alignment the paint already has.
                paint.setTextSize(35.0f);
                // The first colour pair is used only when the text does not start with the first
                // localised prefix but does start with the second, coloured one; every other
                // message gets the second pair.
                if (!currentMessage.startsWith(Strings.text(2131100542))
                        && currentMessage.startsWith(Strings.coloredText(2131100954, 15759420))) {
                    drawOutlinedText(g, 10698257, 16768512, currentMessage,
                            messageX, messageY, 3, paint);
                } else {
                    drawOutlinedText(g, 420372, 9568029, currentMessage,
                            messageX, messageY, 3, paint);
                }
                paint.setTextSize(originalSize);
                messageTimer--;
                // The message moves up 8*scale pixels per frame, so at scale 1 it rises 160 pixels
                // over its 20 frames, from y 540 to 380.
                messageY -= (int) (scale * 8.0f);
            }
        }
    }

    public static Bitmap panelIcon = null;
    public static Bitmap arrowIcon = null;
    public static Bitmap trophyIcon = null;
    static Bitmap subtitleIcon = null;
    public static Bitmap cursorIcon = null;
    public static Bitmap closeIcon = null;
    public static Bitmap lockBadgeIcon = null;
    public static Bitmap lockIcon = null;
    public static Bitmap buttonIcon = null;
    public static Bitmap buttonIconAlt = null;

    static Bitmap markerIcon = null;
    /**
     * Spinner animation state for drawMarkerOverlay: the current image, frames per image, and a
     * running call counter.
     */
    private static int spinnerIndex = 0;
    private static int spinnerInterval = 4;
    private static int spinnerTick = 0;
    private static long lastRefreshTime = 0L;
    /**
     * Milliseconds between marker refreshes in drawMarkerOverlay.
     */
    private static long refreshInterval = 10000L;
    private static MarkerState marker = null;

    /**
     * Null and empty strings are dropped. Others are appended to an unbounded first-in, first-out
     * queue that drawMessage empties one message at a time.
     */
    public static void enqueueMessage(String msg) {
        if (msg != null && !"".equals(msg)) {
            synchronized (queueLock) {
                messageQueue.add(msg);
            }
        }
    }

    /**
     * Static scratch rects reused by drawBitmapRegion so a region draw allocates no new objects.
     */
    static Rect tempRect = new Rect();
    private static final Rect srcRect = new Rect();
    private static final Rect dstRect = new Rect();
    private static final Matrix scaleMatrix = new Matrix();
    private static final Matrix rotateMatrix = new Matrix();

    /**
     * Returns a new ARGB_8888 copy of src with zero saturation, which turns every pixel grey and
     * keeps its alpha. src itself is left unchanged and not recycled.
     */
    public static Bitmap toGrayscale(Bitmap src) {
        if (src == null) {
            return null;
        }
        int height = src.getHeight();
        Bitmap grayscale = Bitmap.createBitmap(src.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grayscale);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(src, 0.0f, 0.0f, paint);
        return grayscale;
    }

    // scales to the target width keeping the aspect ratio, then cuts rows off the top to fit maxHeight
    public static Bitmap scaleToWidthAndCrop(Bitmap src, float targetWidth, float maxHeight) {
        Bitmap result = null;
        if (src != null && !src.isRecycled()) {
            float srcHeight = src.getHeight();
            float srcWidth = src.getWidth();
            if (srcHeight != 0.0f && srcWidth != 0.0f && targetWidth != 0.0f) {
                // Example: a 200x400 source with targetWidth 100 and maxHeight 150 scales by 0.5
                // to 100x200. cropTop is then 200 - 150 = 50, so rows 50 to 199 are kept. A source
                // whose scaled height is within maxHeight is returned uncropped, shorter than
                // maxHeight.
                float scaledHeight = srcHeight * targetWidth / srcWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(targetWidth / srcWidth, targetWidth / srcWidth);
                int cropTop;
                if (scaledHeight <= maxHeight) {
                    cropTop = 0;
                } else {
                    cropTop = (int) (scaledHeight - maxHeight);
                }
                try {
                    result = Bitmap.createBitmap(src, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);
                    if (cropTop != 0) {
                        Bitmap cropped = Bitmap.createBitmap(result, 0, cropTop, (int) targetWidth, (int) maxHeight);
                        if (result != null && !result.isRecycled()) {
                            // The full-size scaled intermediate is recycled once the cropped copy
                            // exists, because only the crop is returned.
                            result.recycle();
                        }
                        result = cropped;
                    }
                } catch (Exception e) {
                    result = null;
                }
            }
        }
        return result;
    }

    public static int hudRow = 3;
    /**
     * Sizes iconSet in loadAllImages as charCount + 1 slots.
     */
    public static int charCount = 15;

    /**
     * Returns scale unchanged up to 1.0. Between 1.0 and 1.2 (exclusive) it returns 1.0, and from
     * 1.2 upward it returns 1.2. Example: 1.1 gives 1.0, 1.5 gives 1.2 and 0.75 gives 0.75.
     */
    public static float getClampedScale() {
        if (scale <= 1.0f) {
            return scale;
        }
        return (scale > 1.0f && scale < 1.2) ? 1.0f : 1.2f;
    }

    /**
     * Caps scale at 1.0 so images never grow past their natural size; 0.75 stays 0.75 and 1.5
     * becomes 1.0.
     */
    public static float getScaleUpToOne() {
        return scale <= 1.0f ? scale : 1.0f;
    }

    /**
     * An 18-pixel design line height converted to screen pixels: 27 at scale 1.5 and 13.5 at 0.75.
     */
    public static float getScaledLineHeight(float height) {
        return scale != 1.0f ? 18.0f * scale : 18.0f;
    }

    /**
     * Out-of-range style indices give height 0, so vertical anchoring then has no effect.
     */
    private static int lookupByte(int index) {
        return (index < 0 || index >= lookupTable.length) ? 0 : lookupTable[index];
    }

    /**
     * Sums the pixel widths of the glyphs the string will use, for horizontal anchoring in
     * drawDigits. '+' and '-' use slots 10 and 11 only when the row is long enough; digitFrames
     * rows hold 10. So a leading '-' matches no frame, frame is still null, and it adds 0 to the
     * width.
     */
    private static int measureDigits(int colorIndex, String digitStr) {
        int width = 0;
        if (digitStr != null && digitStr.length() > 0
                && digitFrames != null && digitFrames[colorIndex] != null) {
            Bitmap[] frames = digitFrames[colorIndex];
            Bitmap frame = null;
            for (int i = 0; i < digitStr.length(); i++) {
                char ch = digitStr.charAt(i);
                int val = ch - '0';
                if (ch == '+' && frames.length >= 11) {
                    frame = frames[10];
                } else if (ch == '-' && frames.length >= 12) {
                    frame = frames[11];
                } else if (val >= 0 && val < frames.length) {
                    frame = frames[val];
                }
                if (frame != null && !frame.isRecycled()) {
                    width += frame.getWidth();
                }
            }
        }
        return width;
    }

    /**
     * Scratch path and corner array written only inside the synchronized drawFrameRegion.
     */
    static final Path clipPath = new Path();
    static final float[] quadPoints = new float[8];

    public static int frameTick = 0;

    static final RectF boundsRect = new RectF();
    public static Bitmap badgeIcon = null;
    /**
     * Zero-length array used only as a monitor. It guards messageQueue and the timer test that
     * decides when the next message is taken.
     */
    private static final byte[] queueLock = new byte[0];
    private static String currentMessage = null;
    private static final List messageQueue = new ArrayList();
    private static int messageTimer = 0;
    /**
     * Initialised from centerX and centerY at class load (640 and 360 by default), and replaced
     * when drawMessage starts each message.
     */
    private static int messageX = centerX;
    private static int messageY = centerY;

    /**
     * True only when no message is playing and none is queued. The check runs under the queue lock
     * so that it agrees with a concurrent enqueueMessage.
     */
    private static boolean isMessageIdle() {
        boolean idle;
        synchronized (queueLock) {
            idle = messageTimer <= 0 && messageQueue.size() <= 0;
        }
        return idle;
    }

    public static BitmapFrame[] hudFrames = null;
    public static BitmapFrame[] npcFrames = null;
}
