/*
 * Holds one shared SecureRandom behind static methods. A static block reseeds it at class load.
 * updateSeed mixes a caller seed with extraSeed, then replaces extraSeed with the next generated
 * long.
 */
package compaq.Utility;

import java.security.SecureRandom;
import java.util.Random;

public class XERand
{
    private static Random rGen = new SecureRandom();
    private static long extraSeed = 3217346777423159574L;
    
    private static void initSeed()
    {
    	long temp = 1227376034454109842L;
    	
        long seed = System.currentTimeMillis();
        long randSeed = rGen.nextLong();
        int genHash = rGen.hashCode();
        
        // When any of these inputs is zero, reseeding is skipped and extraSeed keeps its initial
        // value.
        if(seed != 0 && randSeed != 0 && genHash!= 0){
            temp = ( genHash ^ seed)/2 + (randSeed ^ seed)/2;
            rGen.setSeed( (System.currentTimeMillis() ^ randSeed ^ genHash/2) + temp/2);
            extraSeed = rGen.nextLong();
        } 
    }
    
    public static void updateSeed(long seed)
    {
        // A zero seed or a zero extraSeed skips reseeding and only prints a message.
        if(seed != 0 && extraSeed != 0){
            rGen.setSeed(seed ^ extraSeed);
            extraSeed = rGen.nextLong();
        }
        else{
        	System.out.println("Error updating the Random Seed.");
        }
    }
    
    public static int getNextRandInt()
    {
    	return rGen.nextInt(); 
    }
    
    public static byte[] getNextRandBytes()
    {
        byte[] byteseed = new byte[8];
        rGen.nextBytes(byteseed); 
        return byteseed;
    }

    static{
        initSeed();
    }
}
