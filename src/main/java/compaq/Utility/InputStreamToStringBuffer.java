package compaq.Utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

  /**
   * This does a thorough job of reading in characters from an InputStream and
   * placing them into a StringBuffer.
   */
public class InputStreamToStringBuffer {
  /**
   * reads in data from an inputStream into a StringBuffer
   *
   * @param is the input stream to read from
   * @return the StringBuffer containing whatever was read from the stream
   * @exception IOException reading failed, or InterruptedIOException if the thread was
   * interrupted (its interrupt status is kept)
   */
  public static StringBuffer readInStringFromStream(InputStream is) throws IOException
  {
    StringBuffer strBuf=new StringBuffer(4096);
    BufferedInputStream ris = null;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(4096);
    int tries,toRead,cntRead;
    boolean done;

    try {
      done = false;
      ris = new BufferedInputStream(is, 4096);
      toRead = 0;
      tries =0;
      cntRead = 0;
      // Each pass takes whatever available() reports and then sleeps 100 ms. tries counts
      // consecutive empty polls, so reading ends only after several empty polls in a row.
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
        tries = 0;
        cntRead = cntRead + toRead;
        byte [] tmpBuf=new byte[toRead];
        ris.read(tmpBuf,0,tmpBuf.length);
        bytes.write(tmpBuf,0,tmpBuf.length);
        Thread.sleep(100);
      }
    } catch(InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException();
    } finally {
      try {
        // The caller's stream is closed here whatever happens.
        if(ris != null)
          ris.close();
      } catch(Exception e) {
      }
    }
    // Decoded with the platform default charset.
    strBuf.append(bytes.toString());
    return(strBuf);
  }
}
