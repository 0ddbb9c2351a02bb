package compaq.Utility;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Vector;

/**
 * access to the InputStreamToByteArrayInputStream converter and helper routines.
 */
public class InputStreamToByteArrayInputStream {
  /**
   * This routine takes a regular InputStream and converts it to a ByteArrayInputStream
   *
   * @param rawIS the raw input stream to convert*/
  public static ByteArrayInputStream getByteArrayInputStream(InputStream rawIS)
  {
    // Returns null when reading fails, because getBytes reports the trouble and returns null.
    byte out[] = getBytes(rawIS);
    if(out == null)
      return(null);
    else
      return(new ByteArrayInputStream(out));
  }

  /**
   * This routine takes a regular InputStream and converts it to a ByteArrayInputStream
   *
   * @param rawIS the raw input stream to convert
   * @param expectedByteCount the number of bytes to be read from the
   *                          raw input stream.*/
  public static ByteArrayInputStream getByteArrayInputStream(InputStream rawIS, int expectedByteCount)
  {
    // Returns null when getBytes fails.
    byte out[] = getBytes(rawIS, expectedByteCount);
    if(out == null)
      return(null);
    else
      return(new ByteArrayInputStream(out));
  }

  /**
   * This routine takes at most a given number of bytes and provides a new ByteArrayInputStream based on them.
   *
   * @param rawIS the raw input stream to convert
   * @param maxBytes the maximum number of bytes to pull out of the stream*/
  public static ByteArrayInputStream getSizedByteArrayInputStream(InputStream rawIS, int maxBytes)
  {
    int i;
    int inInt;
    byte out[];
    // This is outside the try, so a negative maxBytes throws NegativeArraySizeException to the
    // caller instead of returning null.
    out = new byte[maxBytes];
    try {
  
      for(i = 0; i < maxBytes; i++) {
        inInt = rawIS.read();
        if(inInt == -1)
          break;
        out[i] = (byte)inInt;
      }
      // Only the bytes actually read are exposed. With maxBytes 100 and a stream that ends after
      // 40 bytes, the result holds 40 bytes.
      return(new ByteArrayInputStream(out, 0, i));
  
    }
    catch (Exception e) {
      System.out.println("Trouble getting bytes in " +
                  "InputStreamToByteArrayInputStream.getSizedByteArrayInputStream");
      return(null);
    }
  }

  /**
   * This routine takes an InputStream and returns a ByteArrayInputStream based on
   * it when no limit is imposed.
   *
   *@param rawIS the raw input stream to convert
   *@param nbuf the expected initial size of the output bytes (doubles each time)*/
  public static ByteArrayInputStream getAllByteArrayInputStream(InputStream rawIS, int nbuf)
  {
    int i;
    int inInt;
    byte out[];

    // A floor of 32 keeps doubling useful. A starting size of 0 would double to 0 and never grow.
    if(nbuf < 32)
      nbuf = 32;

    out = new byte[nbuf];

    try {

      i = 0;
      while((inInt = rawIS.read()) != -1) {
        // The buffer grows before storing a byte that does not fit. Starting at 32, reading 100
        // bytes grows it 32 to 64 to 128.
        if(i >= nbuf) {
          nbuf = nbuf * 2;
          byte temp[] = new byte[nbuf];
          System.arraycopy(out, 0, temp, 0, i);
          out = temp;
        }
        out[i++] = (byte)inInt;
      }
      // The source stream is left open here, unlike getBytes(InputStream).
      return(new ByteArrayInputStream(out, 0, i));

    }
    catch (Exception e) {
      System.out.println("Trouble getting bytes in " +
                  "InputStreamToByteArrayInputStream.getSizedByteArrayInputStream");
      return(null);
    }
  }

  /**
   * This utility routine will convert from an InputStream to a byte array which
   * is later converted to a ByteArrayInputStream.  This is done by reading a
   * fixed number of bytes, equal to nbytes in count.
   *
   * @param rawIS the raw input stream to convert
   * @param nbytes the number of bytes to read from the raw input stream.*/
  public static byte[] getBytes(InputStream rawIS, int nbytes)
  {
  
    try {
      byte out[] = new byte[nbytes];
  
      for(int i = 0; i < nbytes; i++) {
        int inInt = rawIS.read();
        if(inInt == -1)
          throw new EOFException();
        out[i]=(byte)inInt;
      }
  
      return(out);
  
    }
    catch (Exception e) {
      System.out.println("Trouble getting bytes in " +
                  "InputStreamToByteArrayInputStream.getBytes()");
      return(null);
    }
  }

  /**
   * This utility routine will convert from an InputStream to a byte array which
   * is later converted to a ByteArrayInputStream.  This is done by reading all
   * bytes until -1 from the InputStream.
   *
   * @param rawIS the raw input stream to convert*/
  public static byte[] getBytes(InputStream rawIS)
  {
    byte out[];
    // Each byte is boxed into the Vector until end of stream, then copied into an array of exact
    // size.
    Vector temp = new Vector(6000);
    int tempInt;
    int counter = 0;

    try {
      while((tempInt=rawIS.read()) != -1) {
        Integer newInteger = new Integer(tempInt);
        temp.addElement(newInteger);
      }
      // The caller's stream is closed only when reading reaches the end; after an exception it
      // stays open.
      rawIS.close();
  
      // create the new byte array
      out = new byte[temp.size()];
  
      // copy in the values
      for(int i = 0; i < temp.size(); i++)
        out[i]=((Integer)temp.elementAt(i)).byteValue();

      // An empty stream gives a zero-length array, not null.
      return(out);
  
    }
    catch (Exception e) {
      System.out.println("Trouble getting bytes in " +
                  "InputStreamToByteArrayInputStream.getBytes()");
      return(null);
    }
  }
}
