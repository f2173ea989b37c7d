precision mediump float;
varying vec2 textureCoordinate;
varying vec2 blurCoordinate;
uniform sampler2D inputImageTexture;
uniform float distanceNormalizationFactor;
uniform int filterIndex;
void main() {
    vec4 center = texture2D(inputImageTexture, textureCoordinate);
    vec4 sample = texture2D(inputImageTexture, blurCoordinate);
    gl_FragColor = mix(center, sample, 0.5);
}
