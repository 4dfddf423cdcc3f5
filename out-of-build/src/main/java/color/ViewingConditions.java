/*
 * Computes, once when the class loads, a shared DEFAULT set of color appearance viewing parameters
 * from ColorMath's white point, XYZ-to-cone matrix and background luminance. The static block must
 * derive the values in this order, because fl, the adapted responses and aw each depend on values
 * computed before them. The constructor only stores what it is given.
 */
package color;

public final class ViewingConditions {

    public static final ViewingConditions DEFAULT;

    // Default viewing conditions, derived from the reference white point and the background luminance
    static {
        final float[] whitePoint = ColorMath.whitePoint;
        final float adaptingLuminance = (float) (ColorMath.backgroundLuminance() * 63.66197723675813 / 100.0);
        final float[][] matrix = ColorMath.xyzToCamRgb;
        // Maps the white point into the cone space by multiplying it with each matrix row; rW, gW
        // and bW feed both rgbD and the adapted white responses.
        final float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        final float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        final float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
        // The condition compares two constants, so c is always 0.69.
        final float c = 1.0f >= 0.9 ? 0.69f : 0.655f;
        // Example: with adaptingLuminance 0, exp(-42/92) is about 0.634, and d is about 1 - 0.634
        // * 0.278, or 0.824.
        float d = (1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        // clamp to [0, 1]
        if (d > 1.0) {
            d = 1.0f;
        } else if (d < 0.0) {
            d = 0.0f;
        }
        // Each factor blends full adaptation (100 / channel white) with none (1) by d; d = 0 gives
        // 1 for every channel.
        final float[] rgbD = {
                100.0f / rW * d + 1.0f - d,
                100.0f / gW * d + 1.0f - d,
                100.0f / bW * d + 1.0f - d};
        final float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        final float k4 = k * k * k * k;
        final float k4F = 1.0f - k4;
        // With adaptingLuminance 0, k and k4 are 1, so fl and fLRoot both come out 0.
        final float fl = 0.1f * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        final float n = ColorMath.backgroundLuminance() / whitePoint[1];
        final float z = (float) Math.sqrt(n) + 1.48f;
        final float nbb = 0.725f / (float) Math.pow(n, 0.2);
        final float[] rgbAFactors = {
                (float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42),
                (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42),
                (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42)};
        final float[] rgbA = {
                rgbAFactors[0] * 400.0f / (rgbAFactors[0] + 27.13f),
                rgbAFactors[1] * 400.0f / (rgbAFactors[1] + 27.13f),
                400.0f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f)};
        // Weights the adapted white responses 2 : 1 : 0.05 before scaling by nbb.
        final float aw = (rgbA[0] * 2.0f + rgbA[1] + rgbA[2] * 0.05f) * nbb;
        // nbb is passed for both nbb and ncb, and nc is fixed at 1.0.
        DEFAULT = new ViewingConditions(n, aw, nbb, nbb, c, 1.0f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    public final float c;
    public final float nc;
    public final float aw;
    public final float n;
    public final float nbb;
    public final float ncb;
    public final float[] rgbD;
    public final float fl;
    public final float fLRoot;
    public final float z;

    public ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD, float fl, float fLRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        // Keeps the caller's array itself, so later changes to it show through rgbD.
        this.rgbD = rgbD;
        this.fl = fl;
        this.fLRoot = fLRoot;
        this.z = z;
    }

}
