/*
 * Builds either a bottom dialog panel or a pointer bubble as child views of a BasePanel, chosen by
 * mode. Mode 1 shows one ListItem from items3 per tap through showNextItem, caching the background
 * and a possibly mirrored portrait in fields between items. Modes 2 and 3 place an animated arrow
 * and a text bubble beside anchorRect in showBubble. Whenever there is nothing to show, the panel
 * posts a message with code 20039 and itself to GameView.resourceHandler and calls
 * GameState.postAction. No children exist until showBubble or showNextItem runs, and onHide drops
 * the bitmaps so they are loaded again later.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.script.ListItem;

public final class BubbleTipView extends BasePanel {
    /**
     * Dialog background, loaded once from migu_res/dialog/bg.png at ImageRenderer.scale and reused
     * for every item until onHide clears it.
     */
    public Bitmap background;
    /**
     * Current portrait. bitmapType and flipState hold the image id and facing it was built for, so
     * showNextItem reloads it only when either one changes.
     */
    public Bitmap bitmap;
    public int bitmapType;
    public int direction;
    public int flipState;
    /**
     * Reused for the horizontal mirror; setScale resets it before each use.
     */
    Matrix flipMatrix = new Matrix();
    /**
     * Items shown in mode 1. Elements are cast to ListItem, and null elements are skipped.
     */
    public ArrayList items3 = null;
    /**
     * Screen rectangle the bubble points at in modes 2 and 3. A null rectangle, or one with zero
     * width or height, makes showBubble close the panel at once.
     */
    public Rect anchorRect = null;
    public int mode = 0;
    public String text = null;
    /**
     * Position of the next item in items3. It is advanced before the item is examined, so a
     * skipped item is never revisited.
     */
    public int itemIndex = 0;
    public boolean highlighted = false;

    public BubbleTipView(Context context, int newMode, String text, ArrayList items, Rect anchorRect, int direction, boolean highlighted) {
        // The 20039 passed here is also the what code of every message this panel and its
        // listeners post to GameView.resourceHandler.
        super(context, (short) 20039, false);
        this.direction = 1;
        this.bitmapType = -1;
        this.flipState = -1;
        this.background = null;
        this.bitmap = null;
        this.mode = newMode;
        this.text = text;
        this.items3 = items;
        this.anchorRect = anchorRect;
        this.direction = direction;
        this.highlighted = highlighted;
    }

    // Mode 1 pages through dialog items; modes 2 and 3 show a bubble with an arrow next to the anchor.
    public final void showBubble() {
        // Registered first so every mode records the press time. Mode 3 later replaces it, and
        // mode 1 replaces it whenever an item is shown; mode 2 keeps it on the panel.
        setOnClickListener(new TouchTimeListener2(this));
        if (this.mode == 1) {
            showNextItem();
        } else if (this.mode == 2 || this.mode == 3) {
            final int mode = this.mode;
            // A missing or empty anchor, empty text, or a direction outside 1..4 ends the bubble
            // through the same message-and-postAction path that showNextItem uses when items run
            // out.
            if (this.anchorRect == null || this.anchorRect.left == this.anchorRect.right || this.anchorRect.top == this.anchorRect.bottom || this.text == null || this.text.length() == 0 || this.direction <= 0 || this.direction > 4) {
                Message message = GameView.resourceHandler.obtainMessage(20039, self());
                GameView.resourceHandler.sendMessage(message);
                GameState.postAction();
                return;
            }
            // All sizes scale with ImageRenderer.scale. At scale 1 the gap is 15 px and the arrow
            // box is 110 by 110 px.
            final int hGAP = (int) (ImageRenderer.scale * 15.0f);
            int maxChars = 8;
            ScaledTextView textLabel = new ScaledTextView(GameView.context, this.text, 32);
            textLabel.setTextColor(-12313338);
            textLabel.setPadding(hGAP << 1, (hGAP << 1) + (int) (ImageRenderer.scale * 20.0f), hGAP << 1, hGAP);
            textLabel.setBackgroundResource(R.drawable.thought);
            // Width fits eight characters at the label's text size plus padding. With a text size
            // of 30 at scale 1 it is 240 + 75 + 5 + 20 = 340.
            final int textWidth = ((int) (textLabel.getTextSize() * 8.0f)) + (hGAP * 5) + 5 + 20;
            // Height allows one line per maxChars characters, plus two more lines, plus four gaps.
            // Twenty characters at text size 30 and scale 1 give (2 + 2) × 30 + 60 = 180.
            final int textHeight = ((int) ((((this.text.length() / maxChars) + 1) + 1) * textLabel.getTextSize())) + (hGAP << 2);
            final int arrowWidth = (int) (ImageRenderer.scale * 110.0f);
            final int arrowHeight = (int) (ImageRenderer.scale * 110.0f);
            int left = 0;
            int top = 0;
            int left2 = 0;
            int top2 = 0;
            // In every branch, left2 and top become the arrow's x and y, and top2 and left become
            // the text box's x and y. Direction 1 puts the arrow right of the anchor, 2 left of
            // it, 3 below and 4 above, with the text beyond the arrow.
            if (this.direction == 1) {
                left2 = this.anchorRect.right + hGAP;
                // Worked example: anchor (100, 200, 180, 300) at scale 1 gives arrow x 180 + 15 =
                // 195, arrow y 200 + (100 − 110) / 2 = 195, text x 195 + 110 + 15 = 320 and text y
                // 195 − (180 − 110) / 2 = 160.
                top = this.anchorRect.top + (((this.anchorRect.bottom - this.anchorRect.top) - arrowHeight) / 2);
                top2 = left2 + arrowWidth + hGAP;
                left = top - ((textHeight - arrowHeight) / 2);
            } else if (this.direction == 2) {
                left2 = (this.anchorRect.left - arrowWidth) - hGAP;
                top = this.anchorRect.top + (((this.anchorRect.bottom - this.anchorRect.top) - arrowHeight) / 2);
                top2 = (left2 - textWidth) - hGAP;
                left = top - ((textHeight - arrowHeight) / 2);
            } else if (this.direction == 3) {
                left2 = this.anchorRect.left + (((this.anchorRect.right - this.anchorRect.left) - arrowWidth) / 2);
                top = this.anchorRect.bottom + hGAP;
                top2 = left2 - ((textWidth - arrowWidth) / 2);
                left = top + arrowHeight + hGAP;
            } else if (this.direction == 4) {
                left2 = this.anchorRect.left + (((this.anchorRect.right - this.anchorRect.left) - arrowWidth) / 2);
                top = (this.anchorRect.top - arrowHeight) - hGAP;
                top2 = left2 - ((textWidth - arrowWidth) / 2);
                left = (top - textHeight) - hGAP;
            }
            // Negative offsets are clamped to zero first. The text box is then pulled back so its
            // right and bottom edges stay on screen, which can make its offset negative again if
            // the box is larger than the screen. The arrow is only clamped at zero.
            if (left2 <= 0) {
                left2 = 0;
            }
            if (top <= 0) {
                top = 0;
            }
            if (top2 <= 0) {
                top2 = 0;
            }
            if (left <= 0) {
                left = 0;
            }
            if (top2 + textWidth > ImageRenderer.screenWidth) {
                top2 = ImageRenderer.screenWidth - textWidth;
            }
            if (left + textHeight > ImageRenderer.screenHeight) {
                left = ImageRenderer.screenHeight - textHeight;
            }
            ImageView arrowView = new ImageView(GameView.context);
            Resources resources = arrowView.getResources();
            // There is one animated drawable per direction. The initial value equals the direction
            // 1 choice, and validation has already limited direction to 1..4.
            int arrowResId = 2130968577;
            if (this.direction == 1) {
                arrowResId = 2130968577;
            } else if (this.direction == 2) {
                arrowResId = 2130968578;
            } else if (this.direction == 3) {
                arrowResId = 2130968579;
            } else if (this.direction == 4) {
                arrowResId = 2130968576;
            }
            final AnimationDrawable arrowAnim = (AnimationDrawable) resources.getDrawable(arrowResId);
            arrowView.setBackgroundDrawable(arrowAnim);
            // The animation is started from a pre-draw callback rather than here, so it begins
            // once the view is attached and about to draw.
            arrowView.getViewTreeObserver().addOnPreDrawListener(new ArrowAnimStarter(this, arrowAnim));
            // -2 is WRAP_CONTENT, so the arrow takes the drawable's own size. Its position comes
            // only from the top and left margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(left2, top, 0, 0);
            addView(arrowView, layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(textWidth, textHeight);
            layoutParams2.setMargins(top2, left, 0, 0);
            BubbleTipView.this.addView(textLabel, layoutParams2);
            // Mode 2 also lays an animated highlight exactly over the anchor rectangle and makes
            // that highlight, not the panel, the clickable target. full3 is used when highlighted
            // is set, full2 otherwise.
            if (mode == 2) {
                int bgResId = R.anim.full2;
                if (this.highlighted) {
                    bgResId = R.anim.full3;
                }
                ImageView bgView = new ImageView(GameView.context);
                AnimationDrawable bgAnim = (AnimationDrawable) bgView.getResources().getDrawable(bgResId);
                bgView.setBackgroundDrawable(bgAnim);
                bgView.getViewTreeObserver().addOnPreDrawListener(new HighlightAnimStarter(this, bgAnim));
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(this.anchorRect.right - this.anchorRect.left, this.anchorRect.bottom - this.anchorRect.top);
                layoutParams3.setMargins(this.anchorRect.left, this.anchorRect.top, 0, 0);
                BubbleTipView.this.addView(bgView, layoutParams3);
                bgView.setOnClickListener(new InfoClickListener2(this));
                return;
            }
            // Mode 3 has no highlight, so the whole panel takes the click that reports the anchor
            // point.
            setOnClickListener(new DetailClickListener(this));
        }
    }

    public final void showNextItem() {
        // Passed to ClickGuard with the item text; it is the same 32 that the bubble label and
        // SkillTipView pass to their text views.
        int color = 32;
        // Each pass clears the panel and consumes one item. A null item, or a background that
        // fails to load, moves on to the next item. Running past the end leaves the loop and
        // closes the panel.
        while (true) {
            removeAllViews();
            if (this.items3 == null || this.items3.size() == 0 || this.itemIndex >= this.items3.size()) {
                break;
            }
            ListItem item = (ListItem) this.items3.get(this.itemIndex);
            this.itemIndex++;
            if (item != null) {
                if (this.background == null) {
                    this.background = ImageRenderer.loadAssetBitmapScaled("migu_res/dialog/bg.png", ImageRenderer.scale);
                }
                if (this.background != null) {
                    float scaleParentImage = ImageRenderer.getScaleUpToOne();
                    int imageId = item.getImageId();
                    // The portrait is rebuilt only when the image id or facing differs from the
                    // cached pair. The old bitmap is recycled only after the new one has been
                    // loaded.
                    if (imageId != this.bitmapType || item.facing != this.flipState) {
                        Bitmap oldBitmap = this.bitmap;
                        this.bitmapType = imageId;
                        this.flipState = item.facing;
                        String imageFile = "migu_res/dialog/" + imageId + ".png";
                        this.bitmap = ImageRenderer.loadAssetBitmapScaled(imageFile, scaleParentImage);
                        if (oldBitmap != null && !oldBitmap.isRecycled()) {
                            oldBitmap.recycle();
                        }
                        // Facing 1 mirrors the portrait horizontally into a new bitmap and
                        // recycles the unmirrored one, so only the mirrored copy stays in
                        // this.bitmap.
                        if (item.facing == 1 && this.bitmap != null) {
                            Bitmap bitmap = this.bitmap;
                            this.flipMatrix.setScale(-1.0f, 1.0f);
                            this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), this.flipMatrix, true);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }
                    ImageView bgImg = new ImageView(GameView.context);
                    bgImg.setBackgroundDrawable(new BitmapDrawable(this.background));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.background.getWidth(), this.background.getHeight());
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(bgImg, params);
                    int GAP = (int) (20.0f * ImageRenderer.scale);
                    if (this.bitmap != null) {
                        ImageView bmpImg = new ImageView(GameView.context);
                        if (this.bitmap != null && !this.bitmap.isRecycled()) {
                            bmpImg.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
                        }
                        // Facing 0 puts the portrait at the bottom left with a GAP left margin.
                        // Any other facing puts it at the bottom right, though only facing 1 was
                        // mirrored.
                        if (item.facing == 0) {
                            RelativeLayout.LayoutParams bmpParams = new RelativeLayout.LayoutParams(this.bitmap.getWidth(), this.bitmap.getHeight());
                            bmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bmpParams.setMargins(GAP, 0, 0, 0);
                            addView(bmpImg, bmpParams);
                        } else {
                            RelativeLayout.LayoutParams bmpParams2 = new RelativeLayout.LayoutParams(this.bitmap.getWidth(), this.bitmap.getHeight());
                            bmpParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bmpParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            bmpParams2.setMargins(0, 0, GAP, 0);
                            addView(bmpImg, bmpParams2);
                        }
                    }
                    // Text fills the middle three fifths of the screen minus two gaps. At width
                    // 800 and scale 1, left is 160, GAP is 20, width is 800 − 320 − 40 = 440 and
                    // the left margin is 200.
                    int left = ImageRenderer.screenWidth / 5;
                    ClickGuard guardedTxt = new ClickGuard(GameView.context, item.text, color);
                    int width = ImageRenderer.screenWidth - (left << 1) - (GAP << 1);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, this.background.getHeight() - (GAP << 1));
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params2.setMargins(left + (GAP << 1), 0, 0, 0);
                    addView(guardedTxt, params2);
                    // The panel tap goes through the text's ClickGuard, which decides whether this
                    // tap advances to the next item.
                    setOnClickListener(new RefreshClickListener3(this, guardedTxt));
                    return;
                }
            }
        }
        // Reached when items3 is null, empty or used up. The message carries this panel as its
        // obj.
        Message message = GameView.resourceHandler.obtainMessage(20039, self());
        GameView.resourceHandler.sendMessage(message);
        GameState.postAction();
    }

    @Override // view.BasePanel
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override // view.BasePanel
    public final void onHide() {
        // The references are dropped without recycling. showNextItem reloads background and the
        // portrait when they are next needed.
        this.background = null;
        this.bitmap = null;
        this.bitmapType = -1;
    }

    @Override // view.BasePanel
    public final void onShow() {
    }
}
