// Stand-in for the builder of the JPush IM protocol message Packet: keeps the head and body set
// and hands them to the packet it builds.
package cn.jpush.im.proto;

public class PacketBuilder {
    private PacketHead head = new PacketHead();
    private PacketBody body = new PacketBody();

    public PacketBuilder setHead(PacketHead head) {
        this.head = head;
        return this;
    }

    public PacketBuilder setBody(PacketBody body) {
        this.body = body;
        return this;
    }

    public Packet build() {
        Packet m = new Packet();
        m.head = head;
        m.body = body;
        return m;
    }
}
