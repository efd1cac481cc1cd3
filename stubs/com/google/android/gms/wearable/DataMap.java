/* Stand-in for the Play services Wearable DataMap: a map of int and String values with a byte encoding. */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Int and String values by key, in insertion order. */
public class DataMap
{
    private static final byte TAG_INT = 'I';
    private static final byte TAG_STRING = 'S';

    /**
     * Only int and String values are held, where the Wearable DataMap holds many more types.
     */
    private final LinkedHashMap<String, Object> mMap = new LinkedHashMap<>();

    public void putInt(String key, int value)
    {
        mMap.put(key, value);
    }

    public int getInt(String key)
    {
        return getInt(key, 0);
    }

    public int getInt(String key, int def)
    {
        Object value = mMap.get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    public void putString(String key, String value)
    {
        mMap.put(key, value);
    }

    public String getString(String key)
    {
        return getString(key, null);
    }

    public String getString(String key, String def)
    {
        Object value = mMap.get(key);
        return value instanceof String ? (String) value : def;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key)
    {
        return (T) mMap.get(key);
    }

    public boolean containsKey(String key)
    {
        return mMap.containsKey(key);
    }

    public Set<String> keySet()
    {
        return mMap.keySet();
    }

    public void putAll(DataMap dataMap)
    {
        mMap.putAll(dataMap.mMap);
    }

    public int size()
    {
        return mMap.size();
    }

    /** Entry count, then per entry: key, type tag, value. */
    public byte[] toByteArray()
    {
        // The layout is this stub's own, unlike the Wearable API's encoding, so bytes don't pass
        // between them: {"A": 3} gives 4 count bytes, 3 for the key (a 2-byte length, then A), 1
        // tag byte and 4 value bytes, 12 in all.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes))
        {
            out.writeInt(mMap.size());
            for (Map.Entry<String, Object> entry : mMap.entrySet())
            {
                out.writeUTF(entry.getKey());
                if (entry.getValue() instanceof Integer)
                {
                    out.writeByte(TAG_INT);
                    out.writeInt((Integer) entry.getValue());
                }
                else
                {
                    out.writeByte(TAG_STRING);
                    out.writeUTF((String) entry.getValue());
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes)
    {
        DataMap dataMap = new DataMap();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes)))
        {
            int count = in.readInt();
            for (int i = 0; i < count; i++)
            {
                String key = in.readUTF();
                byte tag = in.readByte();
                if (tag == TAG_INT)
                {
                    dataMap.putInt(key, in.readInt());
                }
                else if (tag == TAG_STRING)
                {
                    dataMap.putString(key, in.readUTF());
                }
                else
                {
                    throw new IllegalArgumentException("Unknown type tag " + tag + " for key " + key);
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Not a DataMap encoding", e);
        }
        return dataMap;
    }

    @Override
    public String toString()
    {
        return "DataMap" + mMap;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof DataMap && mMap.equals(((DataMap) other).mMap);
    }

    @Override
    public int hashCode()
    {
        return mMap.hashCode();
    }
}
