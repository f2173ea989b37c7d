package app.media;

/**
 * How a ScaledDrawable fits its drawable into its bounds: a MatrixScaler builds the matrix, a
 * ScaleMode that is also Fresco's ScalingUtils.StatefulScaleType tells when that matrix must be
 * built again.
 */
public interface ScaleMode {
}
