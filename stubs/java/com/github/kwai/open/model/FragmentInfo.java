// Stand-in for the Kwai open-video SDK's com.github.kwai.open.model.FragmentInfo: one fragment of an upload.
package com.github.kwai.open.model;

public class FragmentInfo {
    private final int id;

    public FragmentInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
