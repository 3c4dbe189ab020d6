/*
 * Declares the value type that code passes around, with shared constants for normal and undefined
 * results, for continue, break and return, for true and false, and for the empty string, plus
 * copying, a named call within a scope, conversions and iteration.
 */
package app.launcher;

import java.util.Iterator;
import java.util.List;

public interface CompletionValue {
    CompletionValue NORMAL = new NormalValue();
    CompletionValue UNDEFINED = new UndefinedValue();
    CompletionValue CONTINUE = new ControlValue("continue");
    CompletionValue BREAK = new ControlValue("break");
    CompletionValue RETURN = new ControlValue("return");
    CompletionValue TRUE_VALUE = new BooleanValue(Boolean.TRUE);
    CompletionValue FALSE_VALUE = new BooleanValue(Boolean.FALSE);
    CompletionValue EMPTY_STRING = new StringValue("");
    CompletionValue copy();
    CompletionValue call(String name, Scope scope, List<CompletionValue> arguments);
    Boolean asBoolean();
    Double asNumber();
    String asString();
    Iterator<CompletionValue> iterator();
}
