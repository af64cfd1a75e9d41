// Stand-in for the UC channel SDK (outside code no registry serves): base class for event receivers.
package cn.gundam.sdk.shell.even;

// Subclasses declare methods annotated @Subscribe(event = n).
public abstract class SDKEventReceiver {
}
