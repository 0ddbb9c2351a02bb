/*
 * Reads back a file laid out as an int giving the buffer size, followed by records that are each
 * prefixed by an int length, the layout ObjectWriter produces. The first record is the
 * serialization stream header, read once when the ObjectInputStream is built. Each later
 * readObject or readInt call loads one record into the shared buffer, rewinds the byte stream and
 * lets the single ObjectInputStream read from it. Calls must follow the order of the writer's
 * writeObject and writeInt calls.
 */
package compaq.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * This class is used to read an object from an object file.
 * It should be used in conjunction with the Object Writer class.
 */

public class ObjectReader
{
    File file;
    FileInputStream fi;
    ObjectInputStream ois;
    DataInputStream dis;
    ByteArrayInputStream bais;
    byte[] buffer;

    public ObjectReader(File file) throws IOException, FileNotFoundException
    {
        try{
            this.file = file;
            fi = new FileInputStream(this.file);
            dis = new DataInputStream(fi);
            // The buffer size comes from the first int, which ObjectWriter.finished overwrites
            // with the longest record length.
            int len = dis.readInt();
            buffer = new byte[len];
            // bais wraps buffer itself, so every later readFully into buffer changes what bais
            // serves.
            bais = new ByteArrayInputStream(buffer);
            len = dis.readInt();

            dis.readFully(buffer,0,len);
            ois = new ObjectInputStream(bais);
        }catch(StreamCorruptedException e)
        {
            System.out.println("ObjectReader exception "+e);
            fi.close();
            throw e;
        }
    }

    public Object readObject()
    {
        try{
			int len = dis.readInt();
            dis.readFully(buffer,0,len);
            // Rewinding to the start of buffer makes the stream read the record just loaded; any
            // failure, including end of file, is printed and yields null.
            bais.reset();
            return ois.readObject();
        }catch(Exception e)
        {
            System.out.println("ObjectReader exception "+e);
        }
        return null;
    }

    public int readInt()
    {
        try{
			int len = dis.readInt();
            dis.readFully(buffer,0,len);
            bais.reset();
            // Any failure returns 0, which looks the same as a stored zero.
            return ois.readInt();
        }catch(Exception e)
        {
            System.out.println("ObjectReader exception "+e);
        }
        return 0;
    }
}
