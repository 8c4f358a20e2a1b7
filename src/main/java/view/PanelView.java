/*
 * Builds a trading panel with four tabs, a header with a level-gated action button, and a body
 * showing the selected catalog item's value, the player's holding and two buttons that open trade
 * overlays. The body is built in two phases: buildPanel with initialized false clears
 * Catalog.selectedItem and ownedItem, shows a loading view and requests the tab's page. A later
 * buildPanel call, once both items are set, draws the content. The listeners share state by
 * writing initialized, buyPending and sellPending and then calling buildPanel; the pending flags
 * are consumed only on a call that reaches the content step.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class PanelView extends BasePanel
{
    /**
     * Icons for the four tab buttons, replaced by selectTab so the selected tab shows its
     * alternate image.
     */
    int[] tabIconIds;

    /**
     * Frame image ids passed to the base build; the first element is also passed on its own as the
     * main frame.
     */
    int[] frameIconIds = { 2130838934 };

    /**
     * A single listener instance is shared by all tab buttons.
     */
    TabClickListener3 tabListener;

    /**
     * While false, the next buildPanel call reloads data instead of drawing content; trades, tab
     * switches and overlay requests all reset it.
     */
    public boolean initialized;

    /**
     * Set by SellClickListener; when true, the next content build opens the overlay whose confirm
     * button runs BuyConfirmListener.
     */
    public boolean buyPending;

    /**
     * Set by BuyClickListener5; when true, the next content build opens the overlay whose confirm
     * button runs SellConfirmListener.
     */
    public boolean sellPending;

    /**
     * The sell overlay layer, null until one is first opened; it still refers to the last overlay
     * after that overlay is removed.
     */
    RelativeLayout sellOverlay;

    /**
     * The buy overlay layer, null until one is first opened; it still refers to the last overlay
     * after that overlay is removed.
     */
    RelativeLayout buyOverlay;

    /**
     * Types 1 to 4 each have their own string, and every other value, including 0 and negatives,
     * falls back to a fifth; all five are formatted with TextUtil.COLOR_GOOD.
     */
    public static String getStatusText(int type)
    {
        final String text;

        switch (type)
        {
        case 1:
            text = Strings.getString(2131099651, TextUtil.COLOR_GOOD);
            break;

        case 2:
            text = Strings.getString(2131099652, TextUtil.COLOR_GOOD);
            break;

        case 3:
            text = Strings.getString(2131099653, TextUtil.COLOR_GOOD);
            break;

        case 4:
            text = Strings.getString(2131099654, TextUtil.COLOR_GOOD);
            break;

        default:
            text = Strings.getString(2131099655, TextUtil.COLOR_GOOD);
        }

        return text;
    }

    /**
     * Maps a type to a fixed cost: 1 gives 13000, 2 gives 70000, 3 gives 140000 and any other
     * value gives 310000.
     */
    public static int getCost(int type)
    {
        int cost;

        switch (type)
        {
        case 1:
            cost = 13000;
            break;

        case 2:
            cost = 70000;
            break;

        case 3:
            cost = 140000;
            break;

        default:
            cost = 310000;
        }

        return cost;
    }

    /**
     * Rebuilds the header container (id 10000010) from scratch, so it can be called again after
     * state changes; it does nothing without a player or when the container isn't found.
     */
    public final void buildHeader()
    {
        if (GameState.player != null)
        {
            final LinearLayout container = (LinearLayout) findViewById(10000010);

            if (container != null)
            {
                container.setOrientation(LinearLayout.VERTICAL);
                final int padding = (int) (20f * ImageRenderer.scale);
                container.setPadding(padding, padding, padding, padding);
                // Emptying the container first keeps repeated calls from stacking duplicate rows.
                container.removeAllViews();

                final LinearLayout topSpacer = new LinearLayout(GameView.context);
                // Zero height with weights 10, 65 and 25 splits the height among spacer, image row
                // and button row; 1000 px of free space gives 100, 650 and 250.
                container.addView(topSpacer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 10f));

                final LinearLayout imageRow = new LinearLayout(GameView.context);
                imageRow.setGravity(Gravity.CENTER);
                container.addView(imageRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 65f));

                final ImageView image = new ImageView(GameView.context);
                image.setBackgroundResource(2130838872);
                imageRow.addView(image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                final LinearLayout buttonRow = new LinearLayout(GameView.context);
                buttonRow.setOrientation(LinearLayout.VERTICAL);
                buttonRow.setGravity(Gravity.CENTER);
                container.addView(buttonRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 25f));

                final MyImageButton actionButton = new MyImageButton(GameView.context, 2130839120);
                actionButton.setId(800000);
                buttonRow.addView(actionButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // ActionClickListener4 calls buildHeader again after its request, which replaces
                // this button and its listener.
                actionButton.setOnClickListener(new ActionClickListener4(this));

                // The level is highlighted differently once it is above the requirement of 10
                final int levelColor;
                String levelText;

                if (GameState.player.level > 10)
                {
                    levelColor = TextUtil.COLOR_GOOD;
                }
                else
                {
                    levelColor = TextUtil.COLOR_BAD;
                }

                // The label shows the colored current level next to the fixed requirement of 10.
                levelText = Strings.getString(2131099898, TextUtil.colorize(String.valueOf(GameState.player.level), levelColor), String.valueOf(10));

                final ScaledTextView levelLabel = new ScaledTextView(GameView.context, levelText);
                buttonRow.addView(levelLabel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Nothing is drawn here; all visible content is made of child views.
     */
    @Override
    public final void drawContent(final Canvas canvas, final Paint paint)
    {
    }

    /**
     * Builds the body container (id 10000011) in the two phases described above; without a player
     * or the container it does nothing.
     */
    public final void buildPanel()
    {
        if (GameState.player != null)
        {
            final LinearLayout container = (LinearLayout) findViewById(10000011);

            if (container != null)
            {
                container.setOrientation(LinearLayout.VERTICAL);
                final int padding = (int) (20f * ImageRenderer.scale);
                container.setPadding(padding, padding, padding, padding);
                // Every call empties the body, so the loading view or old content is always
                // replaced.
                container.removeAllViews();

                // First pass: clear the item data, show a loading view and request the page
                if (!initialized)
                {
                    initialized = true;
                    Catalog.selectedItem = null;
                    Catalog.ownedItem = null;
                    GameView.showLoading(container, GameView.context);
                    // The page requested is the tab's offset plus one: tab 10000000 asks for page
                    // 1 and tab 10000003 for page 4.
                    GameView.addQueuedText(GameState.getPage(counterLimit - 10000000 + 1));
                    return;
                }

                // Content is drawn only when both items have arrived; otherwise the body stays
                // empty and the pending flags stay set.
                if ((Catalog.selectedItem == null) || (Catalog.ownedItem == null))
                {
                    return;
                }

                final LinearLayout titleRow = new LinearLayout(GameView.context);
                final ChartView centerView = new ChartView(GameView.context);
                final LinearLayout bottomRow = new LinearLayout(GameView.context);
                // Heights are split 15/67/18 among the title row, the chart and the bottom row.
                container.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 15f));
                container.addView(centerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 67f));
                container.addView(bottomRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 18f));

                // The title combines the item type's label with its formatted value.
                final String titleText = Strings.getString(2131099656,
                        getStatusText(Catalog.selectedItem.type), TextUtil.formatValue(String.valueOf(Catalog.selectedItem.value)));
                final ScaledTextView titleLabel = new ScaledTextView(GameView.context, titleText);
                titleRow.setGravity(Gravity.CENTER_VERTICAL);
                titleRow.addView(titleLabel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                centerView.setBackgroundColor(0);

                final String ownedText = Strings.getString(2131099657, TextUtil.formatCount(String.valueOf(Catalog.ownedItem.value)),
                        getStatusText(Catalog.selectedItem.type));
                final ScaledTextView ownedLabel = new ScaledTextView(GameView.context, ownedText);
                final LinearLayout ownedCell = new LinearLayout(GameView.context);
                ownedCell.setGravity(Gravity.CENTER_VERTICAL);
                ownedCell.addView(ownedLabel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Bottom-row widths are split 50/25/25 between the holding text and the two
                // buttons.
                bottomRow.addView(ownedCell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT,
                        50f));

                final MyImageButton buyButton = new MyImageButton(GameView.context, 2130838871);
                final LinearLayout buyCell = new LinearLayout(GameView.context);
                buyCell.setGravity(Gravity.CENTER_VERTICAL);
                buyCell.addView(buyButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomRow.addView(buyCell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 25f));
                // The button with image 2130838871 sets sellPending, so it opens the overlay
                // confirmed by SellConfirmListener, whose confirm button uses the same image.
                buyButton.setOnClickListener(new BuyClickListener5(this));

                final MyImageButton sellButton = new MyImageButton(GameView.context, 2130838870);
                final LinearLayout sellCell = new LinearLayout(GameView.context);
                sellCell.setGravity(Gravity.CENTER_VERTICAL);
                sellCell.addView(sellButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomRow.addView(sellCell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 25f));
                // The button with image 2130838870 sets buyPending, so it opens the overlay
                // confirmed by BuyConfirmListener, whose confirm button uses the same image.
                sellButton.setOnClickListener(new SellClickListener(this));

                if (buyPending)
                {
                    // The flag is cleared before building, so each request produces one overlay.
                    buyPending = false;

                    if (buyOverlay != null)
                    {
                        // Any earlier buy overlay is taken off the panel so that two never stack.
                        this.removeView(buyOverlay);
                    }

                    if ((Catalog.selectedItem != null) && (Catalog.ownedItem != null))
                    {
                        buyOverlay = new RelativeLayout(GameView.context);
                        final RelativeLayout.LayoutParams overlayParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                        RelativeLayout.LayoutParams.FILL_PARENT);
                        // Tapping the full-size backdrop closes the overlay through
                        // BuyOverlayDismissListener.
                        buyOverlay.setOnClickListener(new BuyOverlayDismissListener(this));
                        this.addView(buyOverlay, overlayParams);

                        // The frame is sized from ImageRenderer.centerX and centerY and centred in
                        // the overlay.
                        final CornerFrameLayout frame = new CornerFrameLayout(GameView.context, 2);
                        final RelativeLayout.LayoutParams frameParams =
                                new RelativeLayout.LayoutParams(ImageRenderer.centerX, ImageRenderer.centerY);
                        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        buyOverlay.addView(frame, frameParams);

                        // The margin scales with the screen: at scale 1.5 it is 60 px.
                        final int margin = (int) (40f * ImageRenderer.scale);
                        final String message = Strings.getString(2131099661,
                                getStatusText(Catalog.selectedItem.type), TextUtil.formatValue(String.valueOf(Catalog.selectedItem.value)),
                                TextUtil.formatCount(String.valueOf(Catalog.ownedItem.value)));
                        final ScaledTextView messageLabel = new ScaledTextView(GameView.context, message, 32);
                        final RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        messageParams.setMargins(margin, margin, margin, 0);
                        frame.addView(messageLabel, messageParams);

                        final ScaledEditText amountInput = new ScaledEditText(GameView.context);
                        amountInput.setBackgroundResource(2130837878);
                        amountInput.setSingleLine(true);
                        // A four-character limit plus a digits-only listener without sign or
                        // decimal keeps the entry in 0 to 9999, which the confirm listener relies
                        // on before multiplying by the item value.
                        amountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
                        amountInput.setKeyListener(new DigitsKeyListener(false, false));
                        final RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        inputParams.setMargins(margin, 0, 0, margin);
                        frame.addView(amountInput, inputParams);

                        final MyImageButton confirmButton = new MyImageButton(GameView.context, 2130838870);
                        final RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        buttonParams.setMargins(0, 0, margin, margin);
                        frame.addView(confirmButton, buttonParams);
                        // The confirm listener reads this input field only when pressed, so it
                        // sees whatever has been typed by then.
                        confirmButton.setOnClickListener(new BuyConfirmListener(this, amountInput));
                    }
                }

                if (sellPending)
                {
                    // The flag is cleared before building, so each request produces one overlay.
                    sellPending = false;

                    if (sellOverlay != null)
                    {
                        // Any earlier sell overlay is taken off the panel so that two never stack.
                        this.removeView(sellOverlay);
                    }

                    if ((Catalog.selectedItem != null) && (Catalog.ownedItem != null))
                    {
                        sellOverlay = new RelativeLayout(GameView.context);
                        final RelativeLayout.LayoutParams overlayParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                        RelativeLayout.LayoutParams.FILL_PARENT);
                        sellOverlay.setOnClickListener(new SellOverlayDismissListener(this));
                        this.addView(sellOverlay, overlayParams);

                        final CornerFrameLayout frame = new CornerFrameLayout(GameView.context, 2);
                        final RelativeLayout.LayoutParams frameParams =
                                new RelativeLayout.LayoutParams(ImageRenderer.centerX, ImageRenderer.centerY);
                        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        sellOverlay.addView(frame, frameParams);

                        final int margin = (int) (40f * ImageRenderer.scale);
                        // The message uses the sell string but shows the same type, value and
                        // holding as the buy overlay.
                        final String message = Strings.getString(2131099662,
                                getStatusText(Catalog.selectedItem.type), TextUtil.formatValue(String.valueOf(Catalog.selectedItem.value)),
                                TextUtil.formatCount(String.valueOf(Catalog.ownedItem.value)));
                        final ScaledTextView messageLabel = new ScaledTextView(GameView.context, message, 32);
                        final RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        messageParams.setMargins(margin, margin, margin, 0);
                        frame.addView(messageLabel, messageParams);

                        final ScaledEditText amountInput = new ScaledEditText(GameView.context);
                        amountInput.setBackgroundResource(2130837878);
                        amountInput.setSingleLine(true);
                        amountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
                        amountInput.setKeyListener(new DigitsKeyListener(false, false));
                        final RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        inputParams.setMargins(margin, 0, 0, margin);
                        frame.addView(amountInput, inputParams);

                        final MyImageButton confirmButton = new MyImageButton(GameView.context, 2130838871);
                        final RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        buttonParams.setMargins(0, 0, margin, margin);
                        frame.addView(confirmButton, buttonParams);
                        // SellConfirmListener checks the typed amount against the player's holding
                        // when pressed.
                        confirmButton.setOnClickListener(new SellConfirmListener(this, amountInput));
                    }
                }
            }
        }
    }

    /**
     * Fields are set before the base buildPanel runs because the tab icons and tabListener are
     * passed to it. buildHeader follows and does nothing if its container id is absent.
     */
    public PanelView(final Context context)
    {
        super(context, (short) 20058, true);

        tabIconIds = new int[] { 2130838889, 2130838886, 2130838890, 2130838884 };
        tabListener = new TabClickListener3(this);
        initialized = false;
        buyPending = false;
        sellPending = false;
        sellOverlay = null;
        buyOverlay = null;

        buildPanel(context, frameIconIds[0], frameIconIds, new int[][] { { 2130838988, 280 },
                { 2130838987, 720 }, }, 5, tabIconIds, tabListener, true);
        buildHeader();

        // The info button, id 1000000, gets its listener only if the base layout contains it.
        final MyImageButton infoButton = (MyImageButton) this.findViewById(1000000);
        if (infoButton != null)
        {
            infoButton.setOnClickListener(new InfoClickListener5(this));
        }
    }

    /**
     * Closes any open overlay, records the tab id and swaps the tab icons; the body is not rebuilt
     * here, since TabClickListener3 does that afterwards.
     */
    public final void selectTab(final int tabId)
    {
        if (sellOverlay != null)
        {
            this.removeView(sellOverlay);
        }

        if (buyOverlay != null)
        {
            this.removeView(buyOverlay);
        }

        // buildPanel derives the page number from counterLimit; ids outside 10000000 to 10000003
        // are still stored here but leave the icons unchanged.
        counterLimit = tabId;

        // The icon of the selected tab is swapped for its highlighted variant
        if (tabId == 10000000)
        {
            tabIconIds = new int[] { 2130838889, 2130838886, 2130838890, 2130838884 };
            // updateButtons gets the tab index 0 to 3; 10000002, for example, gives 2.
            updateButtons(tabIconIds, tabId - 10000000, tabListener);
        }
        else if (tabId == 10000001)
        {
            tabIconIds = new int[] { 2130838888, 2130838887, 2130838890, 2130838884 };
            updateButtons(tabIconIds, tabId - 10000000, tabListener);
        }
        else if (tabId == 10000002)
        {
            tabIconIds = new int[] { 2130838888, 2130838886, 2130838891, 2130838884 };
            updateButtons(tabIconIds, tabId - 10000000, tabListener);
        }
        else if (tabId == 10000003)
        {
            tabIconIds = new int[] { 2130838888, 2130838886, 2130838890, 2130838885 };
            updateButtons(tabIconIds, tabId - 10000000, tabListener);
        }
    }

    /**
     * Showing the panel triggers no reload; data is requested only through buildPanel.
     */
    @Override
    public final void onShow()
    {
    }

    /**
     * Hiding the panel leaves overlays and flags as they are.
     */
    @Override
    public final void onHide()
    {
    }
}
