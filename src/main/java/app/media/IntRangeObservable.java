/*
 * Emits count consecutive integers starting at start, then completes. subscribeActual gives the
 * subscriber a RangeDisposable and then runs it. If the subscriber asked for synchronous fusion in
 * onSubscribe, the run does nothing and the values are pulled through poll; otherwise the run
 * pushes them in a loop.
 */
package app.media;

public final class IntRangeObservable extends Observable<Integer>
{
  public final int start;
  public final long end;
  
  public IntRangeObservable(int start, int count)
  {
    this.start = start;
    // end is a long so start plus count cannot overflow; start 2147483647 with count 1 gives end
    // 2147483648, and emission stops before that value would be cast.
    end = (long) start + count;
  }
  
  @Override
  public final void subscribeActual(Subscriber<? super Integer> observer)
  {
    RangeDisposable parent = new RangeDisposable(observer, start, end);
    
    observer.onSubscribe(parent);
    
    parent.run();
  }
  
  public static final class RangeDisposable extends BaseQueueSubscription<Integer>
  {
    private static final long serialVersionUID = 396518478098735504L;
    
    final Subscriber<? super Integer> downstream;
    final long end;
    
    long index;
    
    boolean fused;
    
    public RangeDisposable(Subscriber<? super Integer> actual, long start, long end)
    {
      downstream = actual;
      index = start;
      this.end = end;
    }
    
    @Override
    public int requestFusion(int mode)
    {
      if ((mode & 1) != 0)
      {
        fused = true;
        
        return 1;
      }
      return 0;
    }
    
    @Override
    public Integer poll()
    {
      long index = this.index;
      
      if (index != end)
      {
        this.index = index + 1;
        
        return (int) index;
      }
      
      lazySet(1);
      
      return null;
    }
    
    @Override
    public boolean isEmpty()
    {
      return index == end;
    }
    
    @Override
    public void clear()
    {
      index = end;
      
      lazySet(1);
    }
    
    @Override
    public void dispose()
    {
      set(1);
    }
    
    @Override
    public boolean isDisposed()
    {
      return get() != 0;
    }
    
    public void run()
    {
      if (fused)
      {
        return;
      }
      
      Subscriber<? super Integer> action = downstream;
      
      long end = this.end;
      
      // The disposed state is checked before each value, so disposing from inside onNext stops
      // emission and also skips onComplete.
      for (long i = index; i != end && get() == 0; i++)
      {
        action.onNext((int) i);
      }
      
      if (get() == 0)
      {
        lazySet(1);
        action.onComplete();
      }
    }
  }
}
