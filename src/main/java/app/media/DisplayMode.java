/*
 * Display modes, each carrying a label given through the private constructor.
 */
package app.media;

public enum DisplayMode {
	Static("静态"),Leftright("左到右"),Rightleft("右到左"),Custom("自定义");
	
	private DisplayMode(String name){
		this.name = name;
	}
    private String name;
}
