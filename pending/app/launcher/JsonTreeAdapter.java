package app.launcher;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Objects;

/**
 * Adapter that routes one type through a tree serializer or deserializer when one is set, and
 * otherwise falls back to the next adapter the context finds after skipPast.
 */
public final class JsonTreeAdapter<T> extends JsonAdapterBase<T> {
   public final JsonTreeAdapter<T>.AdapterHolder holder;
   /**
    * Filled lazily on the first read or write that needs the fallback. Until then it stays null.
    */
   public JsonAdapterBase<T> delegate;
   public final JsonContext gson;
   public final AdapterFactory skipPast;
   public final ValueDeserializer<T> deserializer;
   public final ValueSerializer<T> serializer;
   public final TypeKey<T> typeToken;

   public JsonTreeAdapter(
      ValueSerializer<T> serializer,
      ValueDeserializer<T> deserializer,
      JsonContext gson,
      TypeKey<T> typeToken,
      AdapterFactory skipPast
   ) {
      this.serializer = serializer;
      this.deserializer = deserializer;
      this.gson = gson;
      this.typeToken = typeToken;
      this.skipPast = skipPast;
      this.holder = new AdapterHolder();
   }

   /**
    * Returns null for an empty document or a JSON null without calling the deserializer.
    */
   @Override
   public T read(JsonInput reader) {
      T result;
      if (this.deserializer == null) {
         JsonAdapterBase adapter = this.delegate;
         if (adapter == null) {
            // Passing this factory as skipPast makes the lookup skip past it, so it cannot return
            // this same adapter again.
            adapter = this.gson.getAdapter(this.skipPast, this.typeToken);
            this.delegate = adapter;
         }

         result = (T)adapter.read(reader);
      } else {
         // An end of input before the first token means an empty document
         boolean isEmpty = true;
         JsonValue tree;
         try {
            // The peek happens before isEmpty is cleared, so an EOF here means no token at all. An
            // EOF after it means truncated input, and that is reported as a syntax error.
            reader.peek();
            isEmpty = false;
            tree = ((JsonElementAdapter)JsonAdapters.JSON_ELEMENT).read(reader);
         } catch (EOFException e) {
            if (!isEmpty) {
               throw new JsonSyntaxException(e);
            }

            tree = NullValue.INSTANCE;
         } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
         } catch (IOException e) {
            throw new JsonIOException(e);
         } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
         }

         Objects.requireNonNull(tree);
         if (tree instanceof NullValue) {
            return null;
         }

         result = (T)this.deserializer.deserialize(tree, this.typeToken.type, this.holder);
      }

      return (T)result;
   }

   /**
    * A null value is written as JSON null without calling the serializer. Anything else is
    * serialized to a tree first, then written out.
    */
   @Override
   public void write(JsonOutput writer, T value) throws IOException {
      ValueSerializer serializer = this.serializer;
      if (serializer == null) {
         JsonAdapterBase adapter = this.delegate;
         if (adapter == null) {
            adapter = this.gson.getAdapter(this.skipPast, this.typeToken);
            this.delegate = adapter;
         }

         adapter.write(writer, (T)value);
      } else {
         if (value == null) {
            writer.nullValue();
         } else {
            ((JsonElementAdapter)JsonAdapters.JSON_ELEMENT).write(writer, serializer.serialize(value, this.typeToken.type, this.holder));
         }
      }
   }

   /**
    * Passed to the serializer and deserializer as their context object.
    */
   public final class AdapterHolder implements SerializerMarker, DeserializerMarker {
   }

   /**
    * Factory that produces a JsonTreeAdapter only for the type it was registered for.
    */
   public static final class SingleTypeFactory implements AdapterFactory {
      public final ValueDeserializer<?> deserializer;
      public final Class<?> hierarchyType;
      public final TypeKey<?> typeToken;
      public final boolean exactType;
      public final ValueSerializer<?> serializer;

      /**
       * typeAdapter must be a ValueSerializer, a ValueDeserializer or both, or the argument check
       * fails. hierarchyType is always stored as null here, so matching relies on typeToken.
       */
      public SingleTypeFactory(Object typeAdapter, TypeKey<?> typeToken, boolean exactType, Class<?> hierarchyType) {
         boolean hasAdapter;
         ValueSerializer<?> serializer;
         if (typeAdapter instanceof ValueSerializer) {
            serializer = (ValueSerializer<?>)typeAdapter;
         } else {
            serializer = null;
         }

         this.serializer = serializer;
         ValueDeserializer<?> deserializer;
         if (typeAdapter instanceof ValueDeserializer) {
            deserializer = (ValueDeserializer<?>)typeAdapter;
         } else {
            deserializer = null;
         }

         this.deserializer = deserializer;
         check: {
            if (this.serializer == null) {
               if (this.deserializer == null) {
                  hasAdapter = false;
                  break check;
               }
            }

            hasAdapter = true;
         }

         Checks.checkArgument(hasAdapter);
         this.typeToken = typeToken;
         this.exactType = exactType;
         this.hierarchyType = null;
      }

      @Override
      public <T> JsonAdapterBase<T> create(JsonContext gson, TypeKey<T> type) {
         boolean matches;
         match: {
            TypeKey typeKey = this.typeToken;
            if (typeKey != null) {
               if (typeKey.equals(type)) {
                  matches = true;
                  break match;
               }

               // With exactType set, a parameterized request also matches when its raw class
               // equals the registered type.
               if (this.exactType && this.typeToken.type == type.rawType) {
                  matches = true;
                  break match;
               }
            } else if (this.hierarchyType.isAssignableFrom(type.rawType)) {
               matches = true;
               break match;
            }

            matches = false;
         }

         JsonAdapterBase adapter;
         if (matches) {
            adapter = new JsonTreeAdapter(this.serializer, this.deserializer, gson, (TypeKey)type, this);
         } else {
            adapter = null;
         }

         return (JsonAdapterBase<T>)adapter;
      }
   }
}
