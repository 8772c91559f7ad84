package app.json.stream;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharTypes;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.core.io.IOContext;
import com.fasterxml.jackson.core.json.JsonWriteContext;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.core.util.JacksonFeatureSet;

import java.io.IOException;

import com.fasterxml.jackson.core.base.GeneratorBase;

/**
 * Intermediate base class for textual JSON generators: holds the shared
 * escaping, field name quoting and separator configuration.
 */
public abstract class EscapingGenerator
    extends GeneratorBase
{
    /**
     * Shared by every generator. setCharacterEscapes(null) points escapeTable back at this table.
     */
    protected static final int[] defaultEscapes = CharTypes.get7BitOutputEscapes();

    protected static final JacksonFeatureSet writeCapabilities = JsonGenerator.DEFAULT_WRITE_CAPABILITIES;

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */
    protected final IOContext ioContext;

    /**
     * Highest character code written without escaping; 0 means no limit.
     */
    protected int highestNonEscapedChar;

    /**
     * Whether field names are written without surrounding quotes.
     */
    protected boolean unquotedFieldNames;

    /**
     * Currently active set of output escape code definitions (whether
     * and how to escape or not) for 7-bit ASCII range (first 128
     * character codes). Defined separately to make potentially
     * customizable
     */
    protected int[] escapeTable;

    /**
     * Custom character escapes in use, if any. If null, the standard
     * escapes are used.
     */
    protected CharacterEscapes characterEscapes;

    /**
     * Written between root-level values. setRootValueSeparator replaces it.
     */
    protected SerializableString rootValueSeparator = DefaultPrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public EscapingGenerator(IOContext ctxt, int stdFeatures, ObjectCodec codec)
    {
        super(stdFeatures, codec);
        // Stays in use until custom escapes are installed.
        escapeTable = defaultEscapes;
        ioContext = ctxt;
        // With ESCAPE_NON_ASCII on, every character above 127 is escaped. Otherwise the limit
        // stays 0, meaning no limit.
        if (Feature.ESCAPE_NON_ASCII.enabledIn(stdFeatures)) {
            highestNonEscapedChar = 127;
        }
        // Kept as the inverse of QUOTE_FIELD_NAMES, so the default quoting feature gives false.
        unquotedFieldNames = Feature.QUOTE_FIELD_NAMES.enabledIn(stdFeatures) ? false : true;
    }

    @Override
    public JsonGenerator setCharacterEscapes(CharacterEscapes esc) {
        characterEscapes = esc;
        if (esc == null) { // revert to standard escapes
            escapeTable = defaultEscapes;
        } else {
            escapeTable = esc.getEscapeCodesForAscii();
        }
        return this;
    }

    @Override
    public JsonGenerator setHighestNonEscapedChar(int charCode)
    {
        // Zero or negative input becomes 0, meaning no limit: -5 gives 0, while 255 is kept as
        // 255.
        highestNonEscapedChar = (charCode <= 0) ? 0 : charCode;
        return this;
    }

    @Override
    public JsonGenerator setRootValueSeparator(SerializableString sep) {
        // Stored as given.
        rootValueSeparator = sep;
        return this;
    }

    /*
    /**********************************************************
    /* Overridden configuration methods
    /**********************************************************
     */

    @Override
    protected void _checkStdFeatureChanges(int newFeatureFlags, int changedFeatures) {
        super._checkStdFeatureChanges(newFeatureFlags, changedFeatures);
        // Recomputed from the whole new mask after super runs, so the flag matches the final
        // feature state.
        unquotedFieldNames = Feature.QUOTE_FIELD_NAMES.enabledIn(newFeatureFlags) ? false : true;
    }

    @Override
    public JsonGenerator disable(Feature f)
    {
        super.disable(f);
        if (f == Feature.QUOTE_FIELD_NAMES) {
            unquotedFieldNames = true;
        }
        return this;
    }

    @Override
    public JsonGenerator enable(Feature f)
    {
        super.enable(f);
        if (f == Feature.QUOTE_FIELD_NAMES) {
            unquotedFieldNames = false;
        }
        return this;
    }

    /*
    /**********************************************************
    /* Shared helper methods
    /**********************************************************
     */

    protected void reportExpectingFieldName(String typeMsg) throws IOException {
        _reportError(String.format(
                "Can not %s, expecting field name (context: %s)",
                typeMsg, _writeContext.typeDesc()));
    }

    // Writes the separator that the write context's status code asks for
    protected void writeSeparator(String typeMsg, int status) throws IOException
    {
        // Status codes follow WriteContext.writeValue: 0 is the first entry, 1 needs a comma, 2 a
        // colon, 3 a root separator, and 5 means a field name was due.
        switch (status) {
        case JsonWriteContext.STATUS_OK_AS_IS:
            // Only the first entry of an array or object triggers these opening hooks. A first
            // root value gets nothing.
            if (_writeContext.inArray()) {
                _cfgPrettyPrinter.beforeArrayValues(this);
            } else if (_writeContext.inObject()) {
                _cfgPrettyPrinter.beforeObjectEntries(this);
            }
            break;
        case JsonWriteContext.STATUS_OK_AFTER_COMMA: _cfgPrettyPrinter.writeArrayValueSeparator(this); break;
        case JsonWriteContext.STATUS_OK_AFTER_COLON: _cfgPrettyPrinter.writeObjectFieldValueSeparator(this); break;
        case JsonWriteContext.STATUS_OK_AFTER_SPACE: _cfgPrettyPrinter.writeRootValueSeparator(this); break;
        case JsonWriteContext.STATUS_EXPECT_NAME: reportExpectingFieldName(typeMsg); break;
        default: _throwInternal();
        }
    }
}
