package compaq.Utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

  /**
   * This does a thorough job of reading in characters from an InputStream and
   * placing them into a StringBuffer, using the specified encoding
   */
public class InputStreamToStringBufferDcd {
  /**
   * reads in data from an inputStream into a StringBuffer
   *
   * @param is the input stream to read from
   * @param Dcd the encoding to use when reading in from the stream
   * @return the StringBuffer containing whatever was read from the stream
   * @exception IOException reading failed or Dcd is not a supported encoding, or
   * InterruptedIOException if the thread was interrupted (its interrupt status is kept)
   */
  public static StringBuffer readInStringFromStream(InputStream is, String Dcd) throws IOException
  {
    StringBuffer strBuf=new StringBuffer(4096);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(4096);
    BufferedInputStream ris = null;
    int tries,toRead,cntRead;
    boolean done;

    try {
      done = false;
      ris = new BufferedInputStream(is, 4096);
      toRead = 0;
      tries =0;
      cntRead = 0;
      // Same polling as readInStringFromStream: it stops on an empty poll once more than three
      // consecutive passes have found nothing available, and sleeps 100 ms each pass.
      while(!done){
        toRead = ris.available();
        if(toRead == 0 && tries > 3){
          done=true;
          break;
        }
        tries++;
        if(toRead == 0) {
          Thread.sleep(100);
          continue;
        }
        cntRead = cntRead + toRead;
        tries = 0;
        byte [] tmpBuf = new byte[toRead];
        ris.read(tmpBuf,0,tmpBuf.length);
        strBuf.ensureCapacity(tmpBuf.length+strBuf.length());
        // Dcd is a charset name. The bytes are decoded once reading ends; an unsupported name
        // throws UnsupportedEncodingException then.
        bytes.write(tmpBuf,0,tmpBuf.length);
        Thread.sleep(100);
      }
    } catch(InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException();
    } finally {
      try {
        if(ris != null)
          ris.close();
      } catch(Exception e) {
      }
    }
    strBuf.append(new String(bytes.toByteArray(), Dcd));
    // The stream is always closed.
    return(strBuf);
  }
}
