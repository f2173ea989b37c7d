package app.media;

public class ShaderFilter2 {
}
