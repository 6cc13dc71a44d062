// Stand-in for what the screen would show: a record of what GuiGraphics and the buffer source drew,
// read back by the console's screen, hud and render commands.
package net.minecraft.client.renderer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FrameRecord {
    private static final List<String> TEXTS = new ArrayList<>();
    private static final List<String> DRAWS = new ArrayList<>();
    private static final Map<String, double[]> BATCHES = new LinkedHashMap<>();

    private FrameRecord() {
    }

    /** Starts a new frame: forgets everything drawn so far. */
    public static void begin() {
        TEXTS.clear();
        DRAWS.clear();
        BATCHES.clear();
    }

    /** Every text drawn on the GUI, in drawing order. */
    public static List<String> texts() {
        return new ArrayList<>(TEXTS);
    }

    /** Every GUI draw (texts, fills, outlines, items, tooltips), one line each, in drawing order. */
    public static List<String> draws() {
        return new ArrayList<>(DRAWS);
    }

    /** Per render type that got vertices: "<type>: N vertices, box x1 y1 z1 .. x2 y2 z2" (world). */
    public static List<String> renderLines() {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, double[]> e : BATCHES.entrySet()) {
            double[] b = e.getValue();
            lines.add(e.getKey() + ": " + (long) b[6] + " vertices, box " + num(b[0]) + " " + num(b[1]) + " "
                + num(b[2]) + " .. " + num(b[3]) + " " + num(b[4]) + " " + num(b[5]));
        }
        return lines;
    }

    public static void text(String text, String drawLine) {
        TEXTS.add(text);
        DRAWS.add(drawLine);
    }

    public static void draw(String drawLine) {
        DRAWS.add(drawLine);
    }

    public static void vertices(String renderType, List<double[]> worldPositions) {
        double[] b = BATCHES.computeIfAbsent(renderType, t -> new double[] {
            Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
            Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, 0});
        for (double[] p : worldPositions) {
            for (int i = 0; i < 3; i++) {
                b[i] = Math.min(b[i], p[i]);
                b[i + 3] = Math.max(b[i + 3], p[i]);
            }
            b[6]++;
        }
    }

    /** A coordinate rounded to 0.01, without trailing zeros ("64", "0.5", "-3.25"). */
    public static String num(double v) {
        double r = Math.round(v * 100.0) / 100.0;
        if (r == 0) {
            return "0";
        }
        return BigDecimal.valueOf(r).stripTrailingZeros().toPlainString();
    }
}
