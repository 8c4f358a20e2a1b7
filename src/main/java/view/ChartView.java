/*
 * Draws a line chart of Catalog.chartData on top of the normal layout drawing, and draws nothing
 * extra while chartData is null. It draws two axes, six hour labels along the bottom, three value
 * labels on the left, line segments between consecutive values and a dot at each point but the
 * last. The vertical scale is the value PanelView.getCost returns for chartData.maxValue, and
 * positions are multiplied by ImageRenderer.scale.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import ralronia.core.Catalog;
import ralronia.core.ImageRenderer;
import ralronia.core.TextUtil;

public final class ChartView extends RelativeLayout {
    public ChartView(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas c) {
        super.onDraw(c);
        if (Catalog.chartData != null) {
            int width = getWidth();
            int height = getHeight();
            Paint paint = new Paint();
            paint.setColor(-1);
            // Y-axis: x=20px scaled, from top to bottom (30px scaled above bottom)
            c.drawLine((int) (20.0f * ImageRenderer.scale), 0.0f, (int) (20.0f * ImageRenderer.scale), height - (int) (30.0f * ImageRenderer.scale), paint);
            // X-axis: from (20px scaled, bottom-30px scaled) to (width, bottom-30px scaled)
            c.drawLine((int) (20.0f * ImageRenderer.scale), height - (int) (30.0f * ImageRenderer.scale), width, height - (int) (30.0f * ImageRenderer.scale), paint);
            // Six labels at multiples of width / 5 span the full width; with width 600 the steps
            // are 120 px apart.
            int col_width = width / 5;
            long currentTimeMillis = System.currentTimeMillis();
            paint.setTextSize(20.0f * ImageRenderer.scale);
            for (int i = 0; i < 6; i++) {
                int x_pos = i * col_width;
                // The last label is shifted left twice, once here and once below. At scale 1 and
                // width 600, label 5 lands at 600 - 25 - 25 = 550 and label 1 at 95, so the
                // right-hand text stays inside the view.
                if (i == 5) {
                    x_pos += (int) (-25.0f * ImageRenderer.scale);
                }
                if (i > 0) {
                    x_pos += (int) (-25.0f * ImageRenderer.scale);
                }
                // Label i shows the hour (5 - i) hours before now, with 3600000 ms per hour, so
                // label 0 is five hours ago and label 5 the current hour.
                String label = TextUtil.formatHour(currentTimeMillis - ((5 - i) * 3600000L)) + ":00";
                // Hour labels for the last five hours
                ImageRenderer.drawOutlinedText(c, 420372, 9568029, label, x_pos, height - (int) (8.0f * ImageRenderer.scale), 3, paint);
            }
            // cost is the value drawn at the top of the view. With cost 90, grid_step is 30 and
            // the labels read 90, 60 and 30; no zero label is drawn.
            int cost = PanelView.getCost(Catalog.chartData.maxValue);
            int grid_step = cost / 3;
            int horiz_step = height / 3;
            for (int k = 0; k < 3; k++) {
                int kval = cost - (grid_step * k);
                // Y-axis value labels
                ImageRenderer.drawOutlinedText(c, 10698257, 16768512, String.valueOf(kval), 0, (k * horiz_step) + (int) (20.0f * ImageRenderer.scale), 3, paint);
            }
            int _offsetX = (int) (20.0f * ImageRenderer.scale);
            // Points are grid_hstep apart, starting 20 scaled px from the left; at width 600 and
            // scale 1 the step is (600 - 50) / 5 = 110.
            int grid_hstep = (width - (int) (50.0f * ImageRenderer.scale)) / 5;
            int[] values = Catalog.chartData.getValues();
            for (int i2 = 1; i2 < values.length; i2++) {
                paint.setColor(-12783476);
                // Values map linearly from the view bottom (0) to the view top (cost); with height
                // 300 and cost 90, a value of 45 gives y = 150.
                int y1 = height - ((values[i2 - 1] * height) / cost);
                int xs = (i2 - 1) * grid_hstep;
                int x1 = xs + _offsetX;
                int xe = i2 * grid_hstep;
                int ye = height - ((values[i2] * height) / cost);
                int x2 = xe + _offsetX;
                c.drawLine(x1, y1, x2, ye, paint);
                // Last point value label
                if (i2 == values.length - 1) {
                    // The label starts 2 * _offsetX, that is 40 scaled px, left of the final
                    // point's x.
                    ImageRenderer.drawOutlinedText(c, 10698257, 16768512, String.valueOf(values[i2]), xe - _offsetX, ye, 3, paint);
                }
            }
            // Stops one short of the end, so the last point has its value label and no dot.
            for (int i3 = 0; i3 < values.length - 1; i3++) {
                paint.setColor(-1017796);
                int y = height - ((values[i3] * height) / cost);
                c.drawCircle((i3 * grid_hstep) + _offsetX, y, (int) (8.0f * ImageRenderer.scale), paint);
            }
        }
    }
}
