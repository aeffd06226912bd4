/*
 * Builds flat striped models as sets of coloured pieces, each a four-vertex TUModel spanning y
 * from -40 to 40 and added to a parent model. The getModel methods place pieces at fixed x
 * positions. The one-argument add helpers build straight axis-aligned pieces, while the
 * two-argument helpers lean a piece so its top end sits shift units across from its bottom end.
 * getModelS23, getModelS32, getModelS34 and getModelS43 use these shifts to join one layout at y =
 * -40 to another at y = 40, and the L and R getters lean every piece by -4 or +4.
 */
package jp.calberia.free.hso9;

import jp.calberia.free.tudj.TUModel;

public class ModelRoad
{

    /**
     * Seven pieces mirrored about x = 0: outer pairs at ±3.75 and ±3.25, wide strips at ±1.625 and
     * a dashed line at 0.
     */
    public static TUModel getModelS2() {
        TUModel model = new TUModel();
        addSS(model, -3.75f);
        addSL(model, -3.25f);
        addST(model, -1.625f);
        addSD(model, 0.0f);
        addST(model, 1.625f);
        addSL(model, 3.25f);
        addSS(model, 3.75f);
        return model;
    }
    
    public static TUModel getModelS23() {
        TUModel model = new TUModel();
        // Each shifted piece starts at a getModelS2 position and ends 1.625 further out, e.g.
        // -3.75 - 1.625 = -5.375, the matching getModelS3 position, so the pieces join the two
        // layouts; the right side is mirrored and addFI fills the middle, widening from half-width
        // 3.125 to 4.75.
        addSS(model, -3.75f, -1.625f);
        addSL(model, -3.25f, -1.625f);
        addFI(model, 3.125f, 4.75f);
        addSL(model, 3.25f, 1.625f);
        addSS(model, 3.75f, 1.625f);
        return model;
    }
    
    public static TUModel getModelS32() {
        TUModel model = new TUModel();
        // The reverse of getModelS23: pieces start at getModelS3 positions and move 1.625 inward,
        // e.g. -5.375 + 1.625 = -3.75, and the addFI middle narrows from half-width 4.75 to 3.125.
        addSS(model, -5.375f, 1.625f);
        addSL(model, -4.875f, 1.625f);
        addFI(model, 4.75f, 3.125f);
        addSL(model, 4.875f, -1.625f);
        addSS(model, 5.375f, -1.625f);
        return model;
    }

    public static TUModel getModelS3() {
        TUModel model = new TUModel();
        // Nine mirrored pieces; dashed lines at ±1.625 sit between wide strips at 0 and ±3.25.
        addSS(model, -5.375f);
        addSL(model, -4.875f);
        addST(model, -3.25f);
        addSD(model, -1.625f);
        addST(model, 0.0f);
        addSD(model, 1.625f);
        addST(model, 3.25f);
        addSL(model, 4.875f);
        addSS(model, 5.375f);
        return model;
    }

    public static TUModel getModelS34() {
        TUModel model = new TUModel();
        // Same joining scheme from the getModelS3 outer positions to those of getModelS4: -5.375 -
        // 1.625 = -7.0 and -4.875 - 1.625 = -6.5.
        addSS(model, -5.375f, -1.625f);
        addSL(model, -4.875f, -1.625f);
        addFI(model, 4.75f, 6.375f);
        addSL(model, 4.875f, 1.625f);
        addSS(model, 5.375f, 1.625f);
        return model;
    }
    
    public static TUModel getModelS43() {
        TUModel model = new TUModel();
        // Reverse of getModelS34, moving the outer pieces from ±7.0 to ±5.375 and narrowing the
        // fill from 6.375 to 4.75.
        addSS(model, -7.0f, 1.625f);
        addSL(model, -6.5f, 1.625f);
        addFI(model, 6.375f, 4.75f);
        addSL(model, 6.5f, -1.625f);
        addSS(model, 7.0f, -1.625f);
        return model;
    }

    public static TUModel getModelS4() {
        TUModel model = new TUModel();
        addSS(model, -7.0f);
        addSL(model, -6.5f);
        addST(model, -4.875f);
        addSD(model, -3.25f);
        addST(model, -1.625f);
        // The centre at 0 uses the solid addSL line where ±3.25 use dashed addSD lines.
        addSL(model, 0.0f);
        addST(model, 1.625f);
        addSD(model, 3.25f);
        addST(model, 4.875f);
        addSL(model, 6.5f);
        addSS(model, 7.0f);
        return model;
    }

    public static TUModel getModelL3() {
        TUModel model = new TUModel();
        // The getModelS3 layout with every piece leaned by -4, so each top end sits 4 units left
        // of its bottom end.
        addSS(model, -5.375f, -4.0f);
        addSL(model, -4.875f, -4.0f);
        addST(model, -3.25f, -4.0f);
        addSD(model, -1.625f, -4.0f);
        addST(model, 0.0f, -4.0f);
        addSD(model, 1.625f, -4.0f);
        addST(model, 3.25f, -4.0f);
        addSL(model, 4.875f, -4.0f);
        addSS(model, 5.375f, -4.0f);
        return model;
    }

    public static TUModel getModelL4() {
        TUModel model = new TUModel();
        // The getModelS4 layout leaned by -4, including the solid centre line at 0.
        addSS(model, -7.0f, -4.0f);
        addSL(model, -6.5f, -4.0f);
        addST(model, -4.875f, -4.0f);
        addSD(model, -3.25f, -4.0f);
        addST(model, -1.625f, -4.0f);
        addSL(model, 0.0f, -4.0f);
        addST(model, 1.625f, -4.0f);
        addSD(model, 3.25f, -4.0f);
        addST(model, 4.875f, -4.0f);
        addSL(model, 6.5f, -4.0f);
        addSS(model, 7.0f, -4.0f);
        return model;
    }

    public static TUModel getModelR3() {
        TUModel model = new TUModel();
        // Mirror of getModelL3: the same pieces leaned by +4.
        addSS(model, -5.375f, 4.0f);
        addSL(model, -4.875f, 4.0f);
        addST(model, -3.25f, 4.0f);
        addSD(model, -1.625f, 4.0f);
        addST(model, 0.0f, 4.0f);
        addSD(model, 1.625f, 4.0f);
        addST(model, 3.25f, 4.0f);
        addSL(model, 4.875f, 4.0f);
        addSS(model, 5.375f, 4.0f);
        return model;
    }

    public static TUModel getModelR4() {
        TUModel model = new TUModel();
        addSS(model, -7.0f, 4.0f);
        addSL(model, -6.5f, 4.0f);
        addST(model, -4.875f, 4.0f);
        addSD(model, -3.25f, 4.0f);
        addST(model, -1.625f, 4.0f);
        addSL(model, 0.0f, 4.0f);
        addST(model, 1.625f, 4.0f);
        addSD(model, 3.25f, 4.0f);
        addST(model, 4.875f, 4.0f);
        addSL(model, 6.5f, 4.0f);
        addSS(model, 7.0f, 4.0f);
        return model;
    }

    /**
     * Builds a trapezoid symmetric about x = 0: its bottom edge at y = -40 spans -fromX to fromX
     * and its top edge at y = 40 spans -toX to toX. Unlike the stripe helpers it is added with a 0
     * x argument, so the half-widths alone set its extent; fromX smaller than toX makes it widen
     * upward.
     */
    public static void addFI(TUModel model, float fromX, float toX) {
        // Twelve floats hold four (x, y, z) vertices; the z slots at indexes 2, 5, 8 and 11 stay
        // 0.
        float v[][] = new float[1][12];
        v[0][0] = -fromX;
        v[0][1] = -40f;
        v[0][3] = fromX;
        v[0][4] = -40f;
        v[0][6] = -toX;
        v[0][7] = 40f;
        v[0][9] = toX;
        v[0][10] = 40f;
        model.add(new TUModel(v, null, null, 0xFFBDBD94), 0.0f, 0.0f, 0.0f);
    }

    public static void addSD(TUModel model, float x) {
        // A 0.25-wide dashed line of 17 rectangles from y = 40 down to y = -40, alternating colour
        // 0xFFBDBD94 and -1. The two end pieces are 2.5 long and the rest 5 long, so the pattern
        // is symmetric and the centre piece covers -2.5 to 2.5.
        model.add(createModelQuad(-0.125f, 37.5f, 0.125f, 40f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, 32.5f, 0.125f, 37.5f, -1), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, 27.5f, 0.125f, 32.5f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, 22.5f, 0.125f, 27.5f, -1), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, 17.5f, 0.125f, 22.5f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, 12.5f, 0.125f, 17.5f, -1), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, 7.5f, 0.125f, 12.5f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, 2.5f, 0.125f, 7.5f, -1), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -2.5f, 0.125f, 2.5f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -7.5f, 0.125f, -2.5f, -1), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -12.5f, 0.125f, -7.5f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -17.5f, 0.125f, -12.5f, -1), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -22.5f, 0.125f, -17.5f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -27.5f, 0.125f, -22.5f, -1), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -32.5f, 0.125f, -27.5f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -37.5f, 0.125f, -32.5f, -1), x, 0.0f, 0.0f);
        model.add(createModelQuad(-0.125f, -40f, 0.125f, -37.5f, 0xFFBDBD94), x, 0.0f, 0.0f);
    }

    public static void addSD(TUModel model, float x, float shift) {
        // Dividing by 32 makes x rise linearly with y: each 2.5 of y adds one step, so y = -40
        // gives 0 and y = 40 gives 32 steps, which is shift. With shift -4, step is -0.125 and the
        // centre dash runs from x -1.875 at y = -2.5 to -2.125 at y = 2.5.
        float step = shift / 32f;
        // createModelLine keeps each dash 0.25 wide horizontally, matching the unshifted addSD,
        // and the dash boundaries and colours follow the same order as there.
        model.add(createModelLine(step * 31f, 37.5f, step * 32f, 40f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 29f, 32.5f, step * 31f, 37.5f, 0.25f, -1), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 27f, 27.5f, step * 29f, 32.5f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 25f, 22.5f, step * 27f, 27.5f, 0.25f, -1), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 23f, 17.5f, step * 25f, 22.5f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 21f, 12.5f, step * 23f, 17.5f, 0.25f, -1), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 19f, 7.5f, step * 21f, 12.5f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 17f, 2.5f, step * 19f, 7.5f, 0.25f, -1), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 15f, -2.5f, step * 17f, 2.5f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 13f, -7.5f, step * 15f, -2.5f, 0.25f, -1), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 11f, -12.5f, step * 13f, -7.5f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 9f, -17.5f, step * 11f, -12.5f, 0.25f, -1), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 7f, -22.5f, step * 9f, -17.5f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 5f, -27.5f, step * 7f, -22.5f, 0.25f, -1), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 3f, -32.5f, step * 5f, -27.5f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 1f, -37.5f, step * 3f, -32.5f, 0.25f, -1), x, 0.0f, 0.0f);
        model.add(createModelLine(step * 0f, -40f, step * 1f, -37.5f, 0.25f, 0xFFBDBD94), x, 0.0f, 0.0f);
    }

    public static void addSL(TUModel model, float x) {
        // Solid 0.25-wide strip in colour -1 over the full length.
        model.add(createModelQuad(-0.125f, -40f, 0.125f, 40f, -1), x, 0.0f, 0.0f);
    }

    public static void addSL(TUModel model, float x, float shift) {
        // The bottom edge stays at -0.125 to 0.125 while the top edge moves by shift, giving a
        // parallelogram of constant horizontal width.
        float v[][] = new float[1][12];
        v[0][0] = -0.125f;
        v[0][1] = -40f;
        v[0][3] = 0.125f;
        v[0][4] = -40f;
        v[0][6] = -0.125f + shift;
        v[0][7] = 40f;
        v[0][9] = 0.125f + shift;
        v[0][10] = 40f;
        model.add(new TUModel(v, null, null, -1), x, 0.0f, 0.0f);
    }

    public static void addSS(TUModel model, float x) {
        // Solid 0.75-wide strip in colour 0xFFBDBD94.
        model.add(createModelQuad(-0.375f, -40f, 0.375f, 40f, 0xFFBDBD94), x, 0.0f, 0.0f);
    }

    public static void addSS(TUModel model, float x, float shift) {
        // Same lean as the shifted addSL, with the 0.75 width and colour of addSS.
        float v[][] = new float[1][12];
        v[0][0] = -0.375f;
        v[0][1] = -40f;
        v[0][3] = 0.375f;
        v[0][4] = -40f;
        v[0][6] = -0.375f + shift;
        v[0][7] = 40f;
        v[0][9] = 0.375f + shift;
        v[0][10] = 40f;
        model.add(new TUModel(v, null, null, 0xFFBDBD94), x, 0.0f, 0.0f);
    }

    public static void addST(TUModel model, float x) {
        // Solid 3.0-wide strip in colour 0xFFBDBD94.
        model.add(createModelQuad(-1.5f, -40f, 1.5f, 40f, 0xFFBDBD94), x, 0.0f, 0.0f);
    }

    public static void addST(TUModel model, float x, float shift) {
        // Leaned version of addST, 3.0 wide at both ends.
        float v[][] = new float[1][12];
        v[0][0] = -1.5f;
        v[0][1] = -40f;
        v[0][3] = 1.5f;
        v[0][4] = -40f;
        v[0][6] = -1.5f + shift;
        v[0][7] = 40f;
        v[0][9] = 1.5f + shift;
        v[0][10] = 40f;
        model.add(new TUModel(v, null, null, 0xFFBDBD94), x, 0.0f, 0.0f);
    }

    // A strip of the given width running from (fromX, fromY) to (toX, toY).
    public static TUModel createModelLine(float fromX, float fromY, float toX, float toY, float width, int color) {
        // Half the width goes either side of each end's x, so the horizontal width stays equal to
        // width however far toX is from fromX; the perpendicular thickness gets thinner as the
        // slant grows.
        float half = width / 2.0F;
        float v[][] = new float[1][12];
        v[0][0] = fromX - half;
        v[0][1] = fromY;
        v[0][3] = fromX + half;
        v[0][4] = fromY;
        v[0][6] = toX - half;
        v[0][7] = toY;
        v[0][9] = toX + half;
        v[0][10] = toY;
        return new TUModel(v, null, null, color);
    }

    // Axis-aligned rectangle; four vertices of (x, y, z) with z left at 0.
    public static TUModel createModelQuad(float fromX, float fromY, float toX, float toY, int color) {
        // Corners go in the order (fromX, fromY), (toX, fromY), (fromX, toY), (toX, toY), the same
        // corner order every builder here uses.
        float v[][] = new float[1][12];
        v[0][0] = fromX;
        v[0][1] = fromY;
        v[0][3] = toX;
        v[0][4] = fromY;
        v[0][6] = fromX;
        v[0][7] = toY;
        v[0][9] = toX;
        v[0][10] = toY;
        return new TUModel(v, null, null, color);
    }
}
