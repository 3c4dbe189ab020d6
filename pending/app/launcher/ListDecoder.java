/*
 * Decodes a list source by handing out element indices in order and naming each element by its
 * index as a string, which getItemAt parses back to fetch the node.
 */
package app.launcher;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ListDecoder extends SourceDecoder {
    public final ListSource source;
    public int index;
    public final int size;
    
    public ListDecoder(Format format, ListSource source) {
        super(format, source, null);
        this.source = source;
        this.size = source.size();
        this.index = -1;
    }
    
    @Override
    public String elementName(SerialDescriptor descriptor, int index) {
        return String.valueOf(index);
    }
    
    @Override
    public Node getSource() {
        return source;
    }
    
    @Override
    public Node getItemAt(String key) {
        return source.nodes.get(Integer.parseInt(key));
    }
    
    @Override
    public int decodeElementIndex(SerialDescriptor descriptor) {
        // index starts at -1, so for size 3 the calls return 0, 1, 2 and then -1, the decode-done
        // value; an empty list returns -1 at once.
        if (index < size - 1) {
            return ++index;
        }
        return -1;
    }
}
