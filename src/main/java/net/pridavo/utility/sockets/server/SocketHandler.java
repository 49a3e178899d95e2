/*
 * Wraps one accepted client socket and runs three threads over it: the reader thread (run) copies
 * each socket read into the receivedData queue, a daemon receive thread hands queued chunks to
 * processReply in arrival order, and a daemon send thread writes queued outgoing messages. start
 * must come first, since it sets the socket, streams and parent that everything else uses. The
 * volatile stop flag ends both queue loops. End of stream or a read error goes through
 * stopAndNotify, which asks the parent server to drop this handler unless stop() had already been
 * called.
 */
package net.pridavo.utility.sockets.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import net.pridavo.utility.sockets.ByteArray;

public abstract class SocketHandler implements Runnable {
	/**
	 * Set only by stop(); both queue threads re-check it about every 5 ms, and volatile makes the
	 * change visible to them.
	 */
	private volatile boolean stop = false;
	private OutputStream out;
	private InputStream in;
	private final int SLEEP_TIME_PROCESS_THREAD = 5;
	private Socket socket;
	private SocketServer parent;
	/**
	 * Inbound chunks, appended by run and taken from index 0 by the receive thread.
	 */
	private Vector receivedData = new Vector();
	/**
	 * Outbound messages, appended by sendMessage and written from index 0 by the send thread.
	 */
	private Vector sendData = new Vector();
	private byte[] packed;
	private long id;

	public long getID() {
		return this.id;
	}

        /**
         * Package-private; SocketServer assigns a random id before calling start.
         */
        void setID(long id) {
		this.id = id;
	}

	public int getLocalPort() {
		return this.socket.getLocalPort();
	}

	public String getAddress() {
		return this.socket.getInetAddress().toString();
	}

	public String getHostAddress() {
		return this.socket.getInetAddress().getHostAddress();
	}

	protected InetAddress getInetAddress() {
		return this.socket.getInetAddress();
	}

	/**
	 * Fields are set before any thread starts because the threads read in, out and parent;
	 * customInitialisation runs last, once all three threads are running.
	 */
	public void start(SocketServer parent, Socket clientSocket) throws IOException {
		this.parent = parent;
		this.socket = clientSocket;
		this.out = this.socket.getOutputStream();
		this.in = this.socket.getInputStream();
		Thread thread = new Thread(this);
		thread.setName(this.getClass().getSimpleName() + "Thread");
		thread.start();
		// The queue threads are daemons, so only the reader thread can keep the JVM alive.
		Thread receiveThread = new SocketHandler.HandleReceiveQueue();
		receiveThread.setDaemon(true);
		receiveThread.setName(this.getClass().getSimpleName() + "ReceiveThread");
		receiveThread.start();
		Thread sendThread = new SocketHandler.HandleSendQueue();
		sendThread.setDaemon(true);
		sendThread.setName(this.getClass().getSimpleName() + "SendThread");
		sendThread.start();
		this.customInitialisation();
	}

	protected abstract void customInitialisation();

	public void run() {
		try {
			while(!Thread.interrupted()) {
				byte[] bData = new byte[4096];
				// Blocks until data arrives; -1 means the peer closed the connection.
				int len = this.in.read(bData);
				if(len == -1) {
					this.stopAndNotify();
					break;
				}

				// Copies only the bytes read, so a read of 10 bytes queues a 10-byte array; chunks
				// follow read boundaries, not message boundaries.
				this.packed = new byte[len];

				for(int i = 0; i < len; ++i) {
					this.packed[i] = bData[i];
				}

				this.receivedData.add(new ByteArray(this.packed));
			}
		} catch (SocketException se) {
			this.stopAndNotify();
		} catch (Exception err) {
			err.printStackTrace();
			this.stopAndNotify();
		}

	}

	public void stop() {
		try {
			this.stop = true;
			this.in.close();
			this.out.close();
			this.socket.close();
		} catch (Exception err) {
			err.printStackTrace();
		}

	}

	private void stopAndNotify() {
		// Captured before stop() sets the flag; true means shutdown was requested through stop(),
		// so the parent is not called back.
		boolean closedByServer = this.stop;
		this.stop();
		if(!closedByServer) {
			this.parent.handlerStopped(this);
		}

	}

	/**
	 * String.getBytes() with no argument uses the platform default charset.
	 */
	public void sendMessage(String message) {
		this.sendMessage(message.getBytes());
	}

	public void sendMessage(byte[] data) {
		this.sendData.add(new ByteArray(data));
	}

	/**
	 * Called when the receive loop exits; empty here so subclasses may override it.
	 */
	public void receiveQueuethreadEnded() {
	}

	private class HandleReceiveQueue extends Thread {
		private HandleReceiveQueue() {
		}

		public void run() {
			try {
				while(!SocketHandler.this.stop) {
					if(!SocketHandler.this.receivedData.isEmpty()) {
						// The head chunk is removed only after processReply returns; an exception
						// from processReply stops the handler.
						SocketHandler.this.processReply(((ByteArray)SocketHandler.this.receivedData.get(0)).getByteArray());
						if(SocketHandler.this.receivedData.size() > 0) {
							SocketHandler.this.receivedData.remove(0);
						}
					}

					Thread.currentThread();
					Thread.sleep(5L);
				}
			} catch (Exception err) {
				err.printStackTrace();
				SocketHandler.this.stopAndNotify();
			}

			SocketHandler.this.receiveQueuethreadEnded();
		}
	}

	/**
	 * A write failure makes the parent drop this handler; the send thread keeps looping until stop
	 * is set.
	 */
	private void reallySendMessage(byte[] data) {
		try {
			this.out.write(data);
			this.out.flush();
		} catch (Exception err) {
			System.out.println("Failed to send : " + data);
			this.parent.handlerStopped(this);
			err.printStackTrace();
		}

	}

	private class HandleSendQueue extends Thread {
		private HandleSendQueue() {
		}

		public void run() {
			try {
				while(!SocketHandler.this.stop) {
					if(!SocketHandler.this.sendData.isEmpty()) {
						SocketHandler.this.reallySendMessage(((ByteArray)SocketHandler.this.sendData.get(0)).getByteArray());
						if(SocketHandler.this.sendData.size() > 0) {
							SocketHandler.this.sendData.remove(0);
						}
					}

					Thread.currentThread();
					Thread.sleep(5L);
				}
			} catch (Exception err) {
				err.printStackTrace();
			}

		}
	}

	public boolean isConnected() {
		return !this.socket.isClosed();
	}

	/**
	 * Runs on the receive thread, once per chunk, in arrival order.
	 */
	public abstract void processReply(byte[] data);
}
