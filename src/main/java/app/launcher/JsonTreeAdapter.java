/*
 * Adapts Gson JsonSerializer and JsonDeserializer callbacks to the streaming TypeAdapter API.
 * Reading parses a full JsonElement tree and hands it to the deserializer; writing asks the
 * serializer for a tree and streams it out. When either callback is absent, that direction goes to
 * the adapter Gson would pick after skipping skipPast, looked up on first use and cached in
 * delegate. SingleTypeFactory builds one of these for each requested type it matches, and
 * AdapterHolder lets the callbacks recurse through the same Gson.
 */
package app.launcher;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.GsonPreconditions;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Type;

public final class JsonTreeAdapter<T> extends TypeAdapter<T> {
   public final JsonTreeAdapter<T>.AdapterHolder holder;
   /**
    * Null until the first read or write that lacks a callback; after that the same adapter is
    * reused.
    */
   public TypeAdapter<T> delegate;
   public final Gson gson;
   /**
    * The factory that made this adapter; skipping it in getDelegateAdapter stops the lookup from
    * returning this adapter again and recursing.
    */
   public final TypeAdapterFactory skipPast;
   public final JsonDeserializer<T> deserializer;
   public final JsonSerializer<T> serializer;
   public final TypeToken<T> typeToken;

   public JsonTreeAdapter(
      JsonSerializer<T> serializer,
      JsonDeserializer<T> deserializer,
      Gson gson,
      TypeToken<T> typeToken,
      TypeAdapterFactory skipPast
   ) {
      this.serializer = serializer;
      this.deserializer = deserializer;
      this.gson = gson;
      this.typeToken = typeToken;
      this.skipPast = skipPast;
      this.holder = new AdapterHolder();
   }

   @Override
   public T read(JsonReader reader) throws IOException {
      T result;
      if (this.deserializer == null) {
         TypeAdapter adapter = this.delegate;
         if (adapter == null) {
            adapter = this.gson.getDelegateAdapter(this.skipPast, this.typeToken);
            this.delegate = adapter;
         }

         result = (T)adapter.read(reader);
      } else {
         // An end of input before the first token means an empty document
         boolean isEmpty = true;
         JsonElement tree;
         try {
            // peek throws EOFException on an empty stream while isEmpty is still true, which the
            // catch turns into a null result.
            reader.peek();
            isEmpty = false;
            tree = ((TypeAdapter<JsonElement>)TypeAdapters.JSON_ELEMENT).read(reader);
         } catch (EOFException e) {
            // An end of input after the first token is a truncated document and is reported as a
            // syntax error.
            if (!isEmpty) {
               throw new JsonSyntaxException(e);
            }

            tree = JsonNull.INSTANCE;
         } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
         } catch (IOException e) {
            throw new JsonIOException(e);
         } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
         }

         // A JSON null, or an empty document, returns null without calling the deserializer.
         if (tree instanceof JsonNull) {
            return null;
         }

         // The deserializer sees the requested generic type, not just its raw class, plus holder
         // as its context.
         result = (T)this.deserializer.deserialize(tree, this.typeToken.getType(), this.holder);
      }

      return result;
   }

   @Override
   public void write(JsonWriter writer, T value) throws IOException {
      if (this.serializer == null) {
         TypeAdapter adapter = this.delegate;
         if (adapter == null) {
            adapter = this.gson.getDelegateAdapter(this.skipPast, this.typeToken);
            this.delegate = adapter;
         }

         adapter.write(writer, (T)value);
      } else {
         // A null value is written as JSON null and never reaches the serializer.
         if (value == null) {
            writer.nullValue();
         } else {
            ((TypeAdapter<JsonElement>)TypeAdapters.JSON_ELEMENT).write(writer, this.serializer.serialize(value, this.typeToken.getType(), this.holder));
         }
      }
   }

   /**
    * Inner class bound to the outer adapter; each call runs through the full Gson instance, so
    * nested values go through all of Gson's registered adapters.
    */
   public final class AdapterHolder implements JsonSerializationContext, JsonDeserializationContext {
      @Override
      public JsonElement serialize(Object src) {
         return gson.toJsonTree(src);
      }

      @Override
      public JsonElement serialize(Object src, Type typeOfSrc) {
         return gson.toJsonTree(src, typeOfSrc);
      }

      @Override
      public <R> R deserialize(JsonElement json, Type typeOfT) {
         return gson.fromJson(json, typeOfT);
      }
   }

   public static final class SingleTypeFactory implements TypeAdapterFactory {
      public final JsonDeserializer<?> deserializer;
      public final Class<?> hierarchyType;
      public final TypeToken<?> typeToken;
      public final boolean exactType;
      public final JsonSerializer<?> serializer;

      /**
       * typeAdapter must be a JsonSerializer, a JsonDeserializer or both, or the argument check
       * fails. hierarchyType is always stored as null here, so matching relies on typeToken.
       */
      public SingleTypeFactory(Object typeAdapter, TypeToken<?> typeToken, boolean exactType, Class<?> hierarchyType) {
         boolean hasAdapter;
         JsonSerializer<?> serializer;
         // One object implementing both interfaces fills both fields.
         if (typeAdapter instanceof JsonSerializer) {
            serializer = (JsonSerializer<?>)typeAdapter;
         } else {
            serializer = null;
         }

         this.serializer = serializer;
         JsonDeserializer<?> deserializer;
         if (typeAdapter instanceof JsonDeserializer) {
            deserializer = (JsonDeserializer<?>)typeAdapter;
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

         GsonPreconditions.checkArgument(hasAdapter);
         this.typeToken = typeToken;
         this.exactType = exactType;
         this.hierarchyType = null;
      }

      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
         boolean matches;
         match: {
            // Match rules: an equal TypeToken matches; with exactType set, a token whose type
            // equals the request's raw class also matches. Example: a token for List.class with
            // exactType true matches a request for List<String>, whose raw type is List.class.
            TypeToken typeKey = this.typeToken;
            if (typeKey != null) {
               if (typeKey.equals(type)) {
                  matches = true;
                  break match;
               }

               if (this.exactType && this.typeToken.getType() == type.getRawType()) {
                  matches = true;
                  break match;
               }
            } else if (this.hierarchyType.isAssignableFrom(type.getRawType())) {
               matches = true;
               break match;
            }

            matches = false;
         }

         TypeAdapter adapter;
         if (matches) {
            // The adapter is built for the requested type, not the stored token, so a raw-class
            // match deserializes with the full generic type.
            adapter = new JsonTreeAdapter(this.serializer, this.deserializer, gson, (TypeToken)type, this);
         } else {
            adapter = null;
         }

         // Returning null tells Gson this factory does not handle the type, so it asks the next
         // factory.
         return (TypeAdapter<T>)adapter;
      }
   }
}
