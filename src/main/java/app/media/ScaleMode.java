package app.media;

/**
 * How a ScaledDrawable fits its drawable into its bounds: a MatrixScaler builds the matrix, a
 * StatefulScale also tells when that matrix must be built again.
 */
public interface ScaleMode {
}
