/*
 * Tracks where a streaming JSON parser is within nested arrays and objects. Each context records
 * its type, entry index, current field name and value, and the line and column where it began.
 * Contexts form a parent chain starting at the root made by createRoot. Each level keeps one child
 * that createChildArrayContext and createChildObjectContext reuse and reset, so a new context is
 * allocated only the first time a depth is reached. When a DupDetector is attached, setCurrentName
 * rejects a name repeated within one object.
 */
package app.json.stream;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.io.ContentReference;
import com.fasterxml.jackson.core.json.DupDetector;

public final class ReadContext extends JsonStreamContext {
    // // // Configuration

    protected final ReadContext parent;

    protected DupDetector dupDetector;

    // // // Location information (minus source reference)

    protected int lineNumber;
    protected int columnNumber;
    // // // Simple state

    protected ReadContext childContext;
    protected Object currentValue;
    protected String currentName;

    /*
    /**********************************************************
    /* Construction, initialization
    /**********************************************************
     */

    public ReadContext(ReadContext parent,
            DupDetector dd, int type, int lineNr, int colNr)
    {
        super();
        this.parent = parent;
        dupDetector = dd;
        this._type = type;
        this.lineNumber = lineNr;
        this.columnNumber = colNr;
        // The index starts at -1, so the first moveToNextEntry call makes it 0.
        _index = -1;
    }

    // Throws a parse exception if the name was already seen in this context
    private final void checkDuplicate(DupDetector dd, String name)
    {
        try{
            // A duplicate is reported with the detector's source as the parser when that source is
            // a JsonParser, and with no parser otherwise.
            if (dd.isDup(name)) {
                final Object src = dd.getSource();
                throw new JsonParseException((src instanceof JsonParser) ? ((JsonParser) src) : null,
                        "Duplicate field '" + name + "'");
            }
        }
        catch (Throwable t) {
            // Passes the checked JsonParseException out of this method, which declares no checked
            // exception, unchanged.
            throw rethrow(t);
        }
    }

    public static ReadContext createRoot(DupDetector dups) {
        return new ReadContext(null, dups, TYPE_ROOT, 1, 0);
    }

    @Override
    public Object getCurrentValue() {
        return currentValue;
    }

    @Override
    public void setCurrentValue(Object v) {
        currentValue = v;
    }

    @Override
    public String getCurrentName() { return currentName; }

    /**
     * Sets the current field name and, if a duplicate detector is set,
     * checks the name for duplicates.
     */
    public void setCurrentName(String name) {
        currentName = name;

        if (dupDetector != null) {
            checkDuplicate(dupDetector, name);
        }
    }

    public JsonLocation getLocation(ContentReference srcRef) {
        return new JsonLocation(srcRef,
                -1L, /* bytes */
                lineNumber, columnNumber);
    }

    /*
    /**********************************************************
    /* Factory methods, traversal
    /**********************************************************
     */

    @Override
    public ReadContext getParent() {
        return parent;
    }

    public ReadContext createChildArrayContext(int lineNr, int colNr)
    {
        // Reusing the single child means any earlier reference to this context's child now sees
        // the new type, position, and cleared name and value. A new child gets its own detector
        // from dupDetector.child(), while a reused child has its existing detector reset.
        ReadContext ctxt = childContext;
        if (ctxt == null) {
            ctxt = new ReadContext(this, (dupDetector == null) ? null : dupDetector.child(),
                    TYPE_ARRAY, lineNr, colNr);
            childContext = ctxt;
        }
        else {
            ctxt.reset(TYPE_ARRAY, lineNr, colNr);
        }
        return ctxt;
    }

    public ReadContext createChildObjectContext(int lineNr, int colNr)
    {
        ReadContext ctxt = childContext;
        if (ctxt == null) {
            ctxt = new ReadContext(this,
                    (dupDetector == null) ? null : dupDetector.child(),
                    TYPE_OBJECT, lineNr, colNr);
            childContext = ctxt;
            return ctxt;
        }
        ctxt.reset(TYPE_OBJECT, lineNr, colNr);
        return ctxt;
    }

    /**
     * Example: in an array, the first call makes the index 0 and returns false, meaning no
     * separator comes before it; the second makes it 1 and returns true. A root context always
     * returns false.
     */
    public boolean moveToNextEntry()
    {
        int ix = ++_index;
        return _type != TYPE_ROOT && ix > 0;
    }

    public DupDetector getDupDetector() {
        return dupDetector;
    }

    /**
     * Clears only the value; the name stays until the next reset.
     */
    public ReadContext clearAndGetParent() {
        currentValue = null;
        return parent;
    }

    /*
    /**********************************************************
    /* State changes
    /**********************************************************
     */

    public void reset(int type, int lineNr, int colNr)
    {
        this._type = type;
        _index = -1;
        lineNumber = lineNr;
        columnNumber = colNr;
        currentName = null;
        currentValue = null;
        if (dupDetector != null) {
            dupDetector.reset();
        }
    }

    public ReadContext withDupDetector(DupDetector dups) {
        dupDetector = dups;
        return this;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
