package app.json.stream;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.json.DupDetector;
import com.fasterxml.jackson.core.json.JsonWriteContext;

/**
 * State for one nesting level while writing, also deciding which separator comes before each name
 * or value.
 */
public class WriteContext extends JsonStreamContext
{
    protected final WriteContext parent;

    protected DupDetector dupDetector;

    // // // Optional current-value-to-write access

    /**
     * Current value being written for this context (if known; {@code null}
     * if not).
     */
    protected Object currentValue;

    // // // Simple state

    protected WriteContext childContext;

    protected String currentName;

    /**
     * True from a field name until its value is written. Objects use it to reject two names in a
     * row or a value without a name.
     */
    protected boolean hasCurrentName;

    protected WriteContext(int type, WriteContext parent,
            DupDetector dups)
    {
        super();
        this._type = type;
        this.parent = parent;
        dupDetector = dups;
        // -1 means nothing written yet in this context.
        _index = -1;
    }

    protected WriteContext(int type, WriteContext parent,
            DupDetector dups, Object currValue)
    {
        super();
        this._type = type;
        this.parent = parent;
        dupDetector = dups;
        _index = -1;
        currentValue = currValue;
    }

    // Throws a generation exception if the name was already written in this context
    private final void checkDuplicate(DupDetector dd, String name)
    {
        try{
            if (dd.isDup(name)) {
                final Object src = dd.getSource();
                throw new JsonGenerationException("Duplicate field '"+name+"'",
                        (src instanceof JsonGenerator) ? ((JsonGenerator) src) : null);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static WriteContext createRoot(DupDetector dd) {
        return new WriteContext(TYPE_ROOT, null, dd);
    }

    @Override
    public final String getCurrentName() { return currentName; }

    @Override
    public Object getCurrentValue() {
        return currentValue;
    }

    @Override
    public void setCurrentValue(Object v) {
        currentValue = v;
    }

    /*
    /**********************************************************
    /* Factory methods
    /**********************************************************
     */

    public WriteContext createChildArrayContext(Object currentValue) {
        WriteContext ctxt = childContext;
        if (ctxt == null) {
            // The child is cached, so later containers at the same depth reuse this object through
            // reset.
            childContext = ctxt = new WriteContext(TYPE_ARRAY, this,
                    (dupDetector == null) ? null : dupDetector.child(),
                    currentValue);
            return ctxt;
        }
        return ctxt.reset(TYPE_ARRAY, currentValue);
    }

    public WriteContext createChildArrayContext() {
        WriteContext ctxt = childContext;
        if (ctxt == null) {
            childContext = ctxt = new WriteContext(TYPE_ARRAY, this,
                    (dupDetector == null) ? null : dupDetector.child());
            return ctxt;
        }
        return ctxt.reset(TYPE_ARRAY);
    }

    public WriteContext createChildObjectContext(Object currentValue) {
        WriteContext ctxt = childContext;
        if (ctxt == null) {
            childContext = ctxt = new WriteContext(TYPE_OBJECT, this,
                    (dupDetector == null) ? null : dupDetector.child(),
                    currentValue);
            return ctxt;
        }
        return ctxt.reset(TYPE_OBJECT, currentValue);
    }

    public WriteContext createChildObjectContext() {
        WriteContext ctxt = childContext;
        if (ctxt == null) {
            childContext = ctxt = new WriteContext(TYPE_OBJECT, this,
                    (dupDetector == null) ? null : dupDetector.child());
            return ctxt;
        }
        return ctxt.reset(TYPE_OBJECT);
    }

    public DupDetector getDupDetector() {
        return dupDetector;
    }

    @Override
    public final WriteContext getParent() { return parent; }

    public WriteContext clearAndGetParent() {
        currentValue = null;
        return parent;
    }

    /*
    /**********************************************************
    /* State changes
    /**********************************************************
     */

    public WriteContext reset(int type)
    {
        this._type = type;
        _index = -1;
        currentName = null;
        // Reset drops any pending name, so an unfinished name from earlier use can't carry over.
        hasCurrentName = false;
        currentValue = null;
        // The detector is cleared so names written in a previous object at this depth don't count
        // as duplicates.
        if (dupDetector != null) {
            dupDetector.reset();
        }
        return this;
    }

    public WriteContext reset(int type, Object currentValue)
    {
        this._type = type;
        _index = -1;
        currentName = null;
        hasCurrentName = false;
        this.currentValue = currentValue;
        if (dupDetector != null) {
            dupDetector.reset();
        }
        return this;
    }

    public WriteContext withDupDetector(DupDetector dups) {
        dupDetector = dups;
        return this;
    }

    /**
     * Returns 0 if the name can be written as is, 1 if a comma must come
     * first, and 4 if a value was expected instead of a name.
     */
    public int writeFieldName(String name)
    {
        // Names are only allowed in an object, and only when no name is waiting for its value.
        if ((_type != TYPE_OBJECT) || hasCurrentName) {
            return JsonWriteContext.STATUS_EXPECT_VALUE;
        }
        hasCurrentName = true;
        currentName = name;
        if (dupDetector != null) {
            checkDuplicate(dupDetector, name);
        }
        // The entry counter is bumped by writeValue, not here. For {"a":1,"b":2}, "a" gives 0 and
        // "b" gives 1.
        return (_index < 0) ? JsonWriteContext.STATUS_OK_AS_IS : JsonWriteContext.STATUS_OK_AFTER_COMMA;
    }

    /**
     * Returns 0 if the value can be written as is, 1 if a comma, 2 if a
     * colon or 3 if a space must come first, and 5 if a field name was
     * expected instead of a value.
     */
    public int writeValue()
    {
        if (_type == TYPE_OBJECT) { // First, field should have been named
            if (!hasCurrentName) {
                return JsonWriteContext.STATUS_EXPECT_NAME;
            }
            hasCurrentName = false;
            // Counting happens on the value, so the next name sees the index at 0 or more and asks for a
            // comma.
            _index++;
            return JsonWriteContext.STATUS_OK_AFTER_COLON;
        }

        // Otherwise, array or root, just need to increment entry count
        if (_type == TYPE_ARRAY) {
            // Post-increment: the first array value sees -1 and gets 0, and each later one gets 1.
            int ix = _index++;
            return (ix < 0) ? JsonWriteContext.STATUS_OK_AS_IS : JsonWriteContext.STATUS_OK_AFTER_COMMA;
        }
        // Pre-increment: the first root value makes the index 0 and gets 0, and each later root value gets
        // 3.
        return (++_index == 0) ?  JsonWriteContext.STATUS_OK_AS_IS : JsonWriteContext.STATUS_OK_AFTER_SPACE;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so a checked exception passes through without being
        // declared.
        throw (T) thrown;
    }
}
