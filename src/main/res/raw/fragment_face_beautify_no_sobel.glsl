precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float smoothDegree;
uniform float logValue;
void main() {
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    vec4 blurred = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = vec4(mix(original.rgb, blurred.rgb, smoothDegree), original.a);
}
