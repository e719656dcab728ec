/*
 * A Socket that carries a given FileDescriptor and the local port of a DatagramSocket through a
 * custom SocketImpl. Every operation that impl overrides throws the unchecked
 * UnsupportedOperationException, not an IOException. The object therefore serves only as a holder
 * of those two values. Any Socket call that reaches the impl fails with that exception.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

/**
 * 基于文件描述符创建的Socket
 */
public class FileDescriptorSocket extends Socket {

  public FileDescriptorSocket(DatagramSocket socket, FileDescriptor fd)
      throws SocketException {
    // Uses the protected Socket(SocketImpl) constructor, so this socket's state lives in the impl
    // given here rather than in a default implementation.
    super(new UnsupportedSocketImpl(socket, fd));
  }

  public static class UnsupportedSocketImpl extends SocketImpl {

    public UnsupportedSocketImpl(DatagramSocket socket, FileDescriptor fd) {
      // Copies the port into SocketImpl's protected localport field and stores fd in its protected
      // fd field. The DatagramSocket itself is not kept.
      localport = socket.getLocalPort();
      this.fd = fd;
    }

    @Override
    public void accept(SocketImpl s) throws IOException {
      // UnsupportedOperationException is unchecked, so callers that catch only IOException will
      // not stop it.
      throw new UnsupportedOperationException();
    }

    @Override
    public int available() throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void bind(InetAddress host, int port) throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void close() throws IOException {
      // Throws without touching fd, so this impl never closes the descriptor; whoever supplied it
      // must close it.
      throw new UnsupportedOperationException();
    }

    @Override
    public void connect(String host, int port) throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void create(boolean stream) throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public InputStream getInputStream() throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public Object getOption(int optID) throws SocketException {
      throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void listen(int backlog) throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void sendUrgentData(int data) throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void setOption(int optID, Object value) throws SocketException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void connect(InetAddress address, int port) throws IOException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void connect(SocketAddress address, int timeout)
        throws IOException {
      throw new UnsupportedOperationException();
    }
  }
}
