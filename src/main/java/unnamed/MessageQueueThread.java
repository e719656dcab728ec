package unnamed;

import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息队列线程：生产者通过 {@link #enqueue} 将 {@link Message} 入队，本线程循环取出消息并交给处理器。
 *
 * Use the class to send messages between different threads.
 */
@Deprecated
public final class MessageQueueThread extends Thread implements MessageChannel {
    public MessageHandler handler;
    public String tag = MessageQueueThread.class.getSimpleName();
    /**
     * Producers must not send what = -1, because it ends the loop just as close does.
     */
    public final int stopCode = -1;   // stop loop code
    public volatile boolean running;
    public final LinkedBlockingQueue<Message> messageQueue = new LinkedBlockingQueue<>();

    /**
     * interface method defined in {@link MessageChannel}
     * to enqueue messages.
     * @param msg enqueue Message
     */
    @Override
    public void enqueue(Message msg) {
        try {
            // The queue is unbounded, so put never waits for space.
            messageQueue.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set a message processor.
     */
    @Override
    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Stop the message queue loop thread.
     */
    @Override
    public void close() {
        // Messages queued before the stop message are still handled. Any queued after it are
        // cleared when the loop exits.
        Message msg = Message.obtain();
        msg.what = stopCode;
        enqueue(msg);
        running = false;
    }

    /**
     * Start the message queue loop thread.
     */
    @Override
    public void create() {
        start();
    }

    /**
     * Get message from loop messages and process those messages.
     */
    @Override
    public void run() {
        running = true;
        while (running || !messageQueue.isEmpty()) {
            try {
                Message msg = messageQueue.take();
                if (msg.what != stopCode) {
                    // The handler is read once per message, so a handler set meanwhile applies
                    // from the next message on. With no handler, the message is dropped.
                    MessageHandler handler = this.handler;
                    if (handler != null)
                        handler.handleMessage(msg);
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupt during take is printed and the loop keeps waiting.
                e.printStackTrace();
            }
        }
        messageQueue.clear();
        Logger3.log(tag, "MessageQueue is stop...");
    }
}
