package app.media;

import java.io.Serializable;

/**
 * Decides whether a property is visible for the active view, based on the
 * views the property is assigned to. The base instance matches no view.
 */
public class ViewFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared instance for properties with no views; it matches nothing.
     */
    protected final static ViewFilter EMPTY = new ViewFilter();

    public boolean isVisibleForView(Class<?> activeView) {
        return false;
    }
    
    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */
    
    /**
     * Factory method that picks the filter for the given views.
     */
    public static ViewFilter construct(Class<?>[] views)
    {
        // A null or empty views array yields the shared EMPTY filter.
        if (views == null) {
            return ViewFilter.EMPTY;
        }
        // A single view gets the cheaper one-class check; two or more views scan the array.
        switch (views.length) {
        case 0:
            return ViewFilter.EMPTY;
        case 1:
            return new SingleViewFilter(views[0]);
        default:
            return new MultiViewFilter(views);
        }
    }

    /*
    /**********************************************************
    /* Implementations
    /**********************************************************
     */

    /**
     * Filter that passes a property if any of its views matches the active view.
     */
    public final static class MultiViewFilter extends ViewFilter
    {
        private static final long serialVersionUID = 1L;
        
        private final Class<?>[] _views;

        public MultiViewFilter(final Class<?>[] views) {
            // Keeps the caller's array without copying, so later changes to it alter this filter.
            _views = views;
        }

        @Override
        public boolean isVisibleForView(final Class<?> activeView)
        {
            for (int i = 0, end = _views.length; i < end; ++i) {
                final Class<?> view = _views[i];
                // Passes when the active view is a listed class or a subtype of one. A null
                // activeView throws NullPointerException.
                if (activeView == view || view.isAssignableFrom(activeView)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Filter that passes a property if its single view matches the active view.
     */
    public final static class SingleViewFilter extends ViewFilter
    {
        private static final long serialVersionUID = 1L;
        
        private final Class<?> _view;

        public SingleViewFilter(Class<?> view) {
            _view = view;
        }

        @Override
        public boolean isVisibleForView(Class<?> activeView) {
            // True when the active view is this class or a subtype of it.
            return (activeView == _view) || _view.isAssignableFrom(activeView);
        }
    }
}
