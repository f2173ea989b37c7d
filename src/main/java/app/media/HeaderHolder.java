package app.media;

import app.media.di0;
import app.media.p2;
import app.media.sf0;
import app.media.w2;

public abstract class HeaderHolder implements ClientSession {

    public sf0 headers = new sf0();

    /**
     * Stays null until getParams is first called.
     */
    @Deprecated
    public di0 params = null;

    /**
     * Header access delegates to the shared sf0 list.
     */
    @Override
    public final ElementsSourceIterator getAuthScheme(String s) {
        return this.headers.iterator(s);
    }

    @Override
    public final ElementsSourceIterator getAuthSchemes() {
        return this.headers.iterator();
    }

    @Override
    public final ElementsSource[] getHeaders(String s) {
        return this.headers.getHeaders(s);
    }

    @Override
    public final void setHeaders(ElementsSource[] elementsSources) {
        this.headers.setHeaders(elementsSources);
    }

    @Override
    @Deprecated
    public di0 getParams() {
        // Created on first request and reused by every later call.
        if (this.params == null) {
            this.params = new w2();
        }

        return this.params;
    }

    @Override
    public final void removeHeaders(String name) {
        // Matches names case-insensitively and removes every match through the iterator itself.
        ElementsSourceIterator it = this.headers.iterator();

        while (true) {
            while (it.hasNext()) {
                ElementsSource header = it.getSource();
                if (name.equalsIgnoreCase(header.getName())) {
                    it.remove();
                }
            }

            return;
        }
    }

    @Override
    public final void setHeader(String name, String value) {
        // Wraps the pair in p2 and passes it to addHeader.
        this.headers.addHeader(new p2(name, value));
    }

    @Override
    public final void addHeader(ElementsSource header) {
        this.headers.addHeader(header);
    }

    @Override
    public final boolean containsHeader(String name) {
        return this.headers.containsHeader(name);
    }

    @Override
    public final ElementsSource getFirstHeader(String name) {
        return this.headers.getFirstHeader(name);
    }

    @Override
    public final ElementsSource[] getAllHeaders() {
        return this.headers.getAllHeaders();
    }

    @Override
    public final void appendHeader(String name, String value) {
        // Goes through updateHeader, unlike setHeader, which goes through addHeader.
        this.headers.updateHeader(new p2(name, value));
    }

}
