/*
 * Sends data over a tunnel on its own worker thread while accepting requests from any thread. The
 * constructor starts the thread; when it reports ready, onReady builds a MessageTracker, a
 * MessageSender and a handler under the lock. It then replays messages queued in the meantime,
 * publishes the handler and registers the keep-alive timer listener. Public methods become
 * numbered messages through postMessage, and MessageListener runs them on the worker thread: 10
 * sends, 11 flushes, 12 enqueues a packet, 13 shuts down, 14 pauses and 15 resumes.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public class TunnelClient {
   /**
    * On timer event 4 it passes code 11 to the handler. It is registered only from onReady after
    * setHandler, or from message 15 on the handler thread, so the handler is already set when
    * events arrive.
    */
   public LocationCallback keepAliveListener = new LocationCallback() {
      @Override
      public long getEventId() {
         return 4L;
      }

      @Override
      public void onEvent(long eventId, JSONObject data) {
         if (eventId == this.getEventId()) {
            TunnelClient.getHandler(TunnelClient.this).handleCode(11);
         }
      }
   };
   /**
    * Serves only as a monitor guarding pending and the handler hand-over between postMessage and
    * onReady.
    */
   public final Object lock = new byte[0];
   public PlaybackController workThread;
   public LocationHandler handler;
   public HostContext channel;
   public MessageTracker tracker;
   public MessageSender sender;
   /**
    * Holds messages posted before the handler exists; it is filled and drained only while holding
    * lock.
    */
   public ArrayList<TunnelClient.PendingMessage> pending = new ArrayList<>();
   /**
    * Set by stop and cleared by resume; while it is set, the send methods drop their requests
    * silently.
    */
   public boolean stopped = false;

   public TunnelClient(TunnelConfig config) {
      // With a null config no work thread starts, so the handler stays null and every posted
      // message remains in pending.
      if (config != null) {
         this.workThread = ServiceLocator.threads().createWorkThread("UpTunnelWorkThread", 0, new WorkCallback() {
            @Override
            public void onReady(HostContext channel) {
               synchronized (TunnelClient.getLock(TunnelClient.this)) {
                  TunnelClient.setTracker(TunnelClient.this, new MessageTracker());
                  TunnelClient.setChannel(TunnelClient.this, channel);
                  LocationHandler created = ServiceLocator.threads().createHandler(TunnelClient.getChannel(TunnelClient.this), new MessageListener());
                  TunnelClient.setSender(TunnelClient.this, new MessageSender());
                  TunnelClient.getSender(TunnelClient.this).init(TunnelClient.getTracker(TunnelClient.this), config, TunnelClient.getChannel(TunnelClient.this));
                  // Deliver the messages queued before the handler existed, then publish the handler
                  for (TunnelClient.PendingMessage message : (ArrayList<TunnelClient.PendingMessage>)TunnelClient.getPending(TunnelClient.this)) {
                     // Replaying before setHandler keeps queued messages ahead of new ones,
                     // because other posters wait on the lock until the handler is published.
                     created.dispatch(message.what, message.arg1, message.arg2, message.payload);
                  }

                  TunnelClient.getPending(TunnelClient.this).clear();
                  TunnelClient.setHandler(TunnelClient.this, created);
                  TunnelClient.registerListeners(TunnelClient.this);
               }
            }
         });
         this.workThread.start();
      }
   }

   public static LocationHandler setHandler(TunnelClient client, LocationHandler handler) {
      client.handler = handler;
      return handler;
   }

   public static HostContext setChannel(TunnelClient client, HostContext channel) {
      client.channel = channel;
      return channel;
   }

   public static MessageSender setSender(TunnelClient client, MessageSender sender) {
      client.sender = sender;
      return sender;
   }

   public static MessageTracker setTracker(TunnelClient client, MessageTracker tracker) {
      client.tracker = tracker;
      return tracker;
   }

   public static Object getLock(TunnelClient client) {
      return client.lock;
   }

   public static HostContext getChannel(TunnelClient client) {
      return client.channel;
   }

   public static MessageTracker getTracker(TunnelClient client) {
      return client.tracker;
   }

   public static MessageSender getSender(TunnelClient client) {
      return client.sender;
   }

   public static void registerListeners(TunnelClient client) {
      client.registerKeepAlive();
   }

   public static ArrayList getPending(TunnelClient client) {
      return client.pending;
   }

   public static LocationHandler getHandler(TunnelClient client) {
      return client.handler;
   }

   public static LocationCallback getKeepAliveListener(TunnelClient client) {
      return client.keepAliveListener;
   }

   public void sendCode(int code) {
      if (!this.stopped) {
         // arg1 tags the payload form for MessageSender.send: 1 with no payload, 4 with text, 5
         // from sendBinary and 2 from sendBytes. arg2 carries the caller's code.
         this.postMessage(10, 1, code, null);
      }
   }

   public void sendText(int code, String text) {
      if (!this.stopped) {
         this.postMessage(10, 4, code, text);
      }
   }

   public void sendBinary(int code, byte[] data) {
      if (!this.stopped) {
         this.postMessage(10, 5, code, data);
      }
   }

   public void sendBytes(int code, byte[] data) {
      if (!this.stopped) {
         this.postMessage(10, 2, code, data);
      }
   }

   public void sendPacket(DataCarrier packet) {
      if (!this.stopped) {
         if (packet != null) {
            // Null packets are ignored; a packet travels as message 12 with both arguments set to
            // -1.
            this.postMessage(12, -1, -1, packet);
         }
      }
   }

   public long queryLatency(int type) {
      MessageTracker tracker = this.tracker;
      // Returns -1 until the work thread has created the tracker.
      return tracker != null ? tracker.getLatency(type) : -1L;
   }

   public void stop() {
      // Posts 14 even when already stopped; unlike the send methods, this is never suppressed by
      // the flag.
      this.stopped = true;
      this.postMessage(14, 0, 0, null);
   }

   public void resume() {
      this.stopped = false;
      this.postMessage(15, 0, 0, null);
   }

   // Queues the message until the work thread has created the handler
   public final void postMessage(int what, int arg1, int arg2, Object payload) {
      LocationHandler current = this.handler;
      if (current != null) {
         current.dispatch(what, arg1, arg2, payload);
      } else {
         synchronized (this.lock) {
            LocationHandler locked = this.handler;
            if (locked != null) {
               locked.dispatch(what, arg1, arg2, payload);
            } else {
               TunnelClient.PendingMessage message = new TunnelClient.PendingMessage(what, arg1, arg2, payload);
               this.pending.add(message);
            }
         }
      }
   }

   public final void registerKeepAlive() {
      ServiceLocator.runtime().getTimer().register(this.keepAliveListener, this.channel);
   }

   public static class PendingMessage {
      public int what;
      public int arg1;
      public int arg2;
      public Object payload;

      public PendingMessage(int what, int arg1, int arg2, Object payload) {
         this.what = what;
         this.arg1 = arg1;
         this.arg2 = arg2;
         this.payload = payload;
      }
   }

   /**
    * Runs on the handler thread and ignores every message once it has handled 13.
    */
   public class MessageListener implements PayloadListener {
      public boolean closed;

      @Override
      public void onPayloadChanged(int what, int arg1, int arg2, Object payload) {
         if (!this.closed) {
            if (what == 10) {
               TunnelClient.getSender(TunnelClient.this).send(what, arg1, arg2, payload);
            } else if (what == 11) {
               TunnelClient.getSender(TunnelClient.this).flush();
            } else if (what == 12) {
               DataCarrier packet = (DataCarrier)payload;
               TunnelClient.getSender(TunnelClient.this).enqueue(packet);
            } else if (what == 13) {
               this.closed = true;
               // Shutdown order: drop queued messages, close the sender, stop keep-alive events,
               // then post the looper quit so it runs after the current message. quitSafely still
               // lets messages already due finish, and a failure there is only logged.
               TunnelClient.getHandler(TunnelClient.this).removeCallbacksAndMessages(null);
               TunnelClient.getSender(TunnelClient.this).close();
               ServiceLocator.runtime().getTimer().unregister(TunnelClient.getKeepAliveListener(TunnelClient.this));
               TunnelClient.getHandler(TunnelClient.this).post(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        TunnelClient.getHandler(TunnelClient.this).getLooper().quitSafely();
                     } catch (Throwable e) {
                        Logger.error(e);
                     }
                  }
               });
            } else if (what == 14) {
               // Pause removes the keep-alive listener before pausing the sender; message 15
               // re-registers it with the stored channel and then resumes the sender.
               ServiceLocator.runtime().getTimer().unregister(TunnelClient.getKeepAliveListener(TunnelClient.this));
               TunnelClient.getSender(TunnelClient.this).pause();
            } else if (what == 15) {
               ServiceLocator.runtime().getTimer().register(TunnelClient.getKeepAliveListener(TunnelClient.this), TunnelClient.getChannel(TunnelClient.this));
               TunnelClient.getSender(TunnelClient.this).resume();
            }
         }
      }
   }
}
