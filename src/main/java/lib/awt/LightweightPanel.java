/*
 * A lightweight Container that lays out child components with a given layout manager, FlowLayout
 * by default, and repaints by calling paint directly.
 */
package lib.awt;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;

// panel for putting any other components
//
public class LightweightPanel extends Container
{

  public LightweightPanel(LayoutManager layout)
  {
    setLayout(layout);

    // Enabling these masks makes the matching process*Event methods receive events even when no
    // listener is registered.
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    enableEvents(AWTEvent.CONTAINER_EVENT_MASK);
  }

  public LightweightPanel()
  {
    this(new FlowLayout());
  }

  public void update(Graphics g)
  {
    paint(g);
  }
}
