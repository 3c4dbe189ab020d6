/*
 * A concrete completion value that adds nothing to BaseCompletionValue.
 */
package app.launcher;

public class CompletionValueImpl extends BaseCompletionValue {
}
