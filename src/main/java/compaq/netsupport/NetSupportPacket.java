/*
 * Holds one immutable packet: an id, a type drawn from the five constants and an optional vector
 * of contents. GuaranteeSender builds and reads these for event batches, ACKs, NACKs and startup.
 */
package compaq.netsupport;

import java.io.Serializable;
import java.util.Vector;

public class NetSupportPacket implements Serializable
{
	public static final int EMPTY_RESPONSE = 1;
	public static final int EVENTS_AVAIL = 2;
	public static final int NACK = 3;
	public static final int ACK = 4;
	public static final int STARTUP = 5;

	/**
	 * One shared instance with id -1 and null contents, returned for every empty send.
	 */
	public static final NetSupportPacket empty = new NetSupportPacket( -1,EMPTY_RESPONSE,null);

	final long packetId;
	final int packetType;
	final Vector contents;

	public NetSupportPacket( long packetId, int packetType, Vector contents )
	{
		this.packetId = packetId;
		this.packetType = packetType;
		this.contents = contents;
	}

	public long getPacketId() {return packetId;}
	public int getPacketType() {return packetType;}
	public Vector getContents() {return contents;}
}
