package compaq.Utility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

/**
 * This class provides a interface to writting objects to a file.
 * The main idea is that the objects can be read back in at a much
 * higher speed thru the use of a byte buffer.
 */
public class ObjectWriter
{
    RandomAccessFile file;
    FileOutputStream fo;
    DataOutputStream dos;
    ObjectOutputStream oos;
    ByteArrayOutputStream baos;
    int maxLen = 0;

	/**
	 *  The File contructor for the ObjectWriter class
	 * @param file to be added for the ObjectWriter
	 */
    public ObjectWriter(File file)
    {
        try{
        this.file = new RandomAccessFile(file, "rw");
        fo = new FileOutputStream(file);
        dos = new DataOutputStream(fo);

        dos.writeInt(0);
        baos = new ByteArrayOutputStream(1000);
        oos = new ObjectOutputStream(baos);

        byte[] buffer = baos.toByteArray();
        dos.writeInt(buffer.length);
        dos.write(buffer);
        if(buffer.length > maxLen)
            maxLen = buffer.length;
        baos.reset();
        }catch(Exception e)
        {
            System.out.println("ObjectWriter exception "+e);
        }
    }
	/**
	 *  The writeObject() method to write an object
	 * @param o object to be added for the ObjectWriter
	 */
    public void writeObject(Object o)
    {
        try{
            oos.writeObject(o);
            oos.flush();
            byte[] buffer = baos.toByteArray();
            dos.writeInt(buffer.length);
            dos.write(buffer);
            if(buffer.length > maxLen)
                maxLen = buffer.length;
            baos.reset();
        }catch(IOException e)
        {
            System.out.println("ObjectWriter exception "+e);
        }
    }

	/**
	 *  The writeInt() method to write to integer
	 * @param i integer to be added for the ObjectWriter
	 */  
    public void writeInt(int i)
    {
        try{
            oos.writeInt(i);
            oos.flush();
            byte[] buffer = baos.toByteArray();
            dos.writeInt(buffer.length);
            dos.write(buffer);
            if(buffer.length > maxLen)
                maxLen = buffer.length;
            baos.reset();
        }catch(Exception e)
        {
            System.out.println("ObjectWriter exception "+e);
        }
    }
    
	/**
	 *  The finished() method writes the largest record length at the start of the file
	 */     
    public void finished()
    {
        try{
			file.seek(0);
            file.writeInt(maxLen);
            dos.close();
            file.close();
        }catch(Exception e)
        {
            System.out.println("ObjectWriter exception "+e);
        }
    }
}
