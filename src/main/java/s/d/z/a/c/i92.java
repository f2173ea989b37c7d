package s.d.z.a.c;

@Deprecated
public final class i92 extends m92<Object> {
    public i92() {
        super(Object.class);
    }

    @Override
    public void serialize(Object value, bt0 generator, a32 provider) {
        generator.OoooO0O(value.toString());
    }
}
