/*
 * Turns touch gestures into drawable items kept in the static paths list, and repaints all of them
 * on every onDraw. A press with nothing selected calls touch_start, which reuses the first item
 * flagged erased or appends a new one, and records its index in actual. Moves then either extend a
 * freehand curve (tool 0) or stretch the coordinates x1..x3, y1..y3. A release, except with text
 * tool 6, calls touch_up to build the shape into m_Path, and tools 1 to 4, 6, 9, 11 and 12 select
 * the new item. While selec is true, presses on the corner squares or the rotation handle resize
 * or rotate paths.get(actual), and presses inside the box drag it, rebuilding its path or bounds
 * on each move; tool, paint, text, icon and coordinates are static, so any code or instance that
 * sets them shares them.
 */
package com.renrero;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A view for drawing freehand strokes, shapes, icons and text.
 *
 */
public class DrawingView extends View implements View.OnTouchListener{
    /**
     * Minimum movement in pixels along either axis before touch_move adds a curve segment; smaller
     * jitters are ignored.
     */
    private static final float TOUCH_TOLERANCE = 4;
    // Used to draw the content
    private Canvas m_Canvas;
    // This is the main drawing paint
    public static Paint m_Paint;
    // Builds up the whole drawing path
    private Path m_Path;
    // A flag which decides if the user is erasing
    public static boolean isEraserActive = false;
    /**
     * Centre of the selected bounds and the finger position, rebuilt on each rotation move and
     * passed to getAngle.
     */
    private PointF centro,extremo;

    /**
     * mX, mY hold the last point added to a freehand curve. On a press inside a selection, d_x,
     * d_y store the bounds' width and height and d1_x, d1_y the press offset from x1, y1, so a
     * drag keeps both fixed.
     */
    private float mX, mY,d_x=0,d_y=0,d1_x=0,d1_y=0;

    // The selected tool - 0 represents freehand drawing
    public static int tool = 0;
    // This string is changed upon character input
    public static String canvas_text ="";
    // Integer for icon drawing tool
    public static int dibuja_icono = 0;
    // Text size
    public static int tam_t = 50;
    // Create ArrayList to hold Path objects
    public static ArrayList<Elemento_canvas> paths = new ArrayList<Elemento_canvas>();
    // Coordinates which define the painted shape
    public static float x0,y0,x1,x2,y1,y2,x3,y3;  // coordinates
    // Coordinates for selection
    public static float sel_x1,sel_y1,sel_x2,sel_y2;
    // Coordinates for rotation
    public static float rot_x,rot_y;
    // Paint object to draw selection marker
    private Paint marcador = new Paint();
    /**
     * Outline paint for the selection box, corner squares and rotation handle; onDraw restyles it
     * each frame.
     */
    private Paint seleccion = new Paint();

    /**
     * 0 drags the whole item; 1 to 4 resize from the top-left, top-right, bottom-left and
     * bottom-right square, named after the sel_x1/sel_x2 and sel_y1/sel_y2 pair the press landed
     * within 20 pixels of.
     */
    private int esquina=0; //variable para detectar esquina de seleccion
    /**
     * Index in paths of the item that touch_start last created or reused; the selection edits it.
     */
    private int actual=0;
    /**
     * True when the press landed on the rotation handle, so moves rotate instead of dragging or
     * resizing.
     */
    private Boolean rotate=false;
    /**
     * Passed into every new item through setRota or the constructor.
     */
    public static int rotar=0;
    /**
     * True while an item is selected; presses then edit paths.get(actual) instead of starting a
     * new item.
     */
    public static Boolean selec=false;
    /**
     * Passed to new items through setHor.
     */
    public static Boolean text_h=true;
    /**
     * Rotation in degrees from getAngle; reset to 0 for each new item and used to turn the icon
     * preview.
     */
    private double angulito=0;
    /**
     * Further initialization of this view
     */
    public DrawingView(Context context, AttributeSet attr) {
        super(context);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Alpha is 0, so the background is fully transparent and whatever lies behind the view
        // shows through.
        this.setBackgroundColor(0x00FFFFFF);

        // This call is necessary, or else the
        // drawing wont work at all.
        this.setOnTouchListener(this);

        // Because m_Paint and tool are static, building another instance resets the shared paint
        // and the tool for all code that reads them.
        onCanvasInitialization();
    }

    /**
     * Initializations for this view
     */
    public void onCanvasInitialization() {
        // A fresh Paint replaces the static one; items already stored keep the copies made for
        // them in touch_start.
        m_Paint = new Paint();
        m_Paint.setTypeface(Typeface.DEFAULT);
        m_Paint.setAntiAlias(true);
        m_Paint.setDither(true);
        m_Paint.setColor(Color.parseColor("#0000FF"));
        m_Paint.setAlpha(0xFF);
        m_Paint.setStyle(Paint.Style.STROKE);
        // The text size is read from tam_t only here; later changes to tam_t need this method to
        // run again.
        m_Paint.setTextSize(tam_t);
        m_Paint.setStrokeJoin(Paint.Join.ROUND);
        m_Paint.setStrokeCap(Paint.Cap.ROUND);
        m_Paint.setStrokeWidth(4f);

        // What appears on screen comes from paths in onDraw, not from m_Canvas.
        m_Canvas = new Canvas();
        // The path being built for the current item; touch_start hands it to the item before it is
        // shaped.
        m_Path = new Path();

        tool = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Needed for processing the touch input.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // A press first tests the handles in a fixed order: rotation handle, then top-left,
            // top-right, bottom-left and bottom-right corners, each a 40 by 40 square centred on
            // its point, and the first match wins. Text (tool 6) only has the rotation handle and
            // the top-left corner.
            case MotionEvent.ACTION_DOWN:

                //comprueba si se ha pulsado el icono de rotacion
                if ((tool == 12 || tool == 6) && selec && (x > (rot_x-20)) && (x < (rot_x+20)) && (y > (rot_y-20)) && (y < (rot_y+20))){
                    //asigna valor a la variable rotate
                    rotate=true;
                } else if (selec && (x > (sel_x1-20)) && (x < (sel_x1+20)) && (y > (sel_y1-20)) && (y < (sel_y1+20))){
                    esquina=1;
                    rotate=false;
                } else if (tool != 6 && selec && (x > (sel_x2-20)) && (x < (sel_x2+20)) && (y > (sel_y1-20)) && (y < (sel_y1+20))){
                    rotate=false;
                    esquina=2;
                } else if (tool != 6 && selec && (x > (sel_x1-20)) && (x < (sel_x1+20)) && (y > (sel_y2-20)) && (y < (sel_y2+20))){
                    rotate=false;
                    esquina=3;
                } else if (tool != 6 && selec && (x > (sel_x2-20)) && (x < (sel_x2+20)) && (y > (sel_y2-20)) && (y < (sel_y2+20))){
                    rotate=false;
                    esquina=4;
                } else if ((x < sel_x1) || (x > sel_x2) || (y < sel_y1) || (y > sel_y2)){
                    rotate=false;
                    if (tool != 6)  selec = false;
                    else esquina=0; //resetea la variable esquina
                } else {
                    esquina=0;
                    rotate=false;
                }

                // With no selection every coordinate collapses onto the press point, so the new
                // item starts with zero size and the preview grows from here.
                if (!selec) {
                    x0=x; y0=y;
                    x1=x; x2 =x; x3 =x;
                    y1=y; y2 =y; y3 =y;
                    sel_x1 =x; sel_y1=y; sel_x2 =x; sel_y2 =y;
                    angulito=0;
                } else {
                    // Example: x1=100, x2=160 and a press at x=130 give d_x=60 and d1_x=30; a
                    // later move to x=200 puts x1 at 170 and x2 at 230.
                    d_x=x2 -x1 ;
                    d_y=y2 -y1 ;
                    d1_x=x-x1 ;
                    d1_y=y-y1 ;
                }

                // Text keeps canvas_text across presses so the typed string reaches the item; all
                // other tools give the new item an empty string, so it is never drawn as text.
                if (tool != 6){
                    //reset text string when user creates new canvas item
                    canvas_text="";
                }

                // Only an unselected press creates an item; presses while selected edit the
                // existing one.
                if (!selec) touch_start(x, y);

                // Invalidate and request repaint
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing with text selects it and sizes the box from the string: half the text
                // size per character plus 40 wide, one text size above the baseline and 20 below.
                // Example: size 50 and "abc" give sel_x1=x1-20, sel_x2=x1+115, sel_y1=y1-50,
                // sel_y2=y1+20. The rotation handle sits 60 pixels above the middle of the box,
                // and no touch_up runs for text.
                if (tool == 6){
                    selec=true;
                    sel_x1 = x1 -20;
                    sel_y1=y1 - (int) m_Paint.getTextSize(); //pasa el valor a int para añadir magnitud y luego lo convierte en float
                    sel_x2 = x1 +(int)((((canvas_text.length())*(m_Paint.getTextSize()/2)))+40);
                    sel_y2=y1 +20;
                    rot_x = (sel_x1+sel_x2)/2;
                    rot_y = sel_y1-60;
                } else {
                    //x1 should be the smaller coordinate
                    if (x1>x2 && (tool == 2 || tool ==3 || tool==4 || tool==12)) {
                        float t_x=x2; //temp variable to store x2
                        //swaps x1 and x2 so that x2 holds the larger x
                        x2=x1; x1=t_x;
                    }

                    if (y1>y2 && (tool == 2 || tool ==3 || tool==4 || tool==12)) {
                        float t_y=y2; //temp variable to store y2
                        //swaps y1 and y2 so that y2 holds the larger y
                        y2=y1; y1=t_y;
                    }
                // Triangle tool 9 has its apex at x1, y1 and its base along y2 from x2 to its
                // mirror x2-2(x2-x1), so the selection box spans both base ends. Example: x1=100,
                // x2=150 give a base from 50 to 150 and sel_x1=50.
                if (tool == 9){
                        //segun si se ha pintado el triangulo a la izquierda o a la derecha cambia las coordenadas de la seleccion
                        if (x1<x2) {
                                    sel_x1 = x1 - (x2 - x1);

                        } else {
                            sel_x1 = x2;
                            sel_x2 = x2+(x1-x2)*2;
                           }
                        if (y1<y2) {
                                sel_y1 = y1;
                                sel_y2 = y2;
                        } else {
                            sel_y1 = y2;
                            sel_y2 = y2 + (y1-y2);
                        }
                    }

                  // Tool 11 is the same triangle turned on its side: the base runs along x2 from
                  // y2 to y2-2(y2-y1), so the box spans that height.
                  if (tool == 11){

                      if (y1<y2) {
                          sel_y1 = y1 - (y2 - y1);
                      } else {
                          sel_y1 = y2;
                          sel_y2 = y2+(y1-y2)*2;
                      }

                      if (x1<x2) {
                          sel_x1 = x1;
                          sel_x2 = x2;
                      } else {
                          sel_x1 = x2;
                          sel_x2 = x2+(x1-x2);
                      }

                    }

                    // These tools become selected on release, ready to move or resize; tool 12
                    // gets its rotation handle placed only when it was not already selected, so a
                    // handle left by a rotation stays where it is.
                    if (tool == 1 || tool == 2 || tool == 3 || tool == 4 || tool ==9 || tool == 11 || tool == 12){
                        if (tool == 12 && (!selec)){
                            rot_x = (sel_x1 + sel_x2)/2;
                            rot_y = sel_y1-60;
                        }
                        selec=true;
                    }
                    // Setting x3, y3 to x1, y1 collapses the translucent preview that onDraw draws
                    // between those corners, so it vanishes once the shape is committed.
                    x3 =x1;
                    y3 =y1;
                    // touch_up adds the shape to m_Path; it also runs when a drag of a selected
                    // item ends.
                    touch_up();
                    // Invalidate and request repaint
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Reduces the number of calls, that reduces
                // memory usage and overhead
                if (tool == 0){
                    touch_move(x, y);
                } else if (!selec) {
                    // Stretching a new shape: x2, x3 and sel_x2 follow the finger while x1 stays
                    // at the press point.
                    x3 = x; x2 = x;
                    sel_x2 =x;
                    y3 = y; y2 = y;
                    sel_y2 =y;

                    // For box tools, dragging left of the press point swaps the ends so x1 stays
                    // the smaller. Example: a press at x0=200 and the finger at 120 give x1=120
                    // and x2=x3=200.
                    if (x0>x3 && (tool == 2 || tool ==3 || tool==4 || tool==12)) {
                        x1 = x; x3 = x0; x2 = x0;
                        sel_x1 = x;
                        sel_x2=x0;
                    }
                    if (y0>y3 && (tool == 2 || tool ==3 || tool==4 || tool==12)) {
                        y1 = y; y3 = y0; y2 = y0;
                        sel_y1 = y;
                        sel_y2=y0;
                    }

                } else {
//**************ROTACION******************
                    if (rotate){
                        // The angle is taken around the centre of x1..x2, y1..y2 and stored on the
                        // selected item, paths.get(actual). The handle follows the finger.
                        centro = new PointF(x1+(((x2 - x1)/2)), y1+(((y2 - y1)/2)));
                        extremo = new PointF(x, y);
                        // See getAngle: 0 degrees when the finger is straight above the centre,
                        // growing clockwise.
                        angulito = getAngle(extremo,centro);

                        paths.get(actual).setAngulo(angulito);
                            rot_x = x;
                            rot_y = y;
//**************ESCALA******************
                    } else { switch (esquina){
                        // Dragging: x1 follows the finger minus the grab offset and x2 keeps the
                        // width, so the item moves without changing size. The box is then rebuilt
                        // per tool: widened to the left for triangle 9, upward for 11, recomputed
                        // from the string for text.
                        case 0:
                            x1=x- d1_x;
                            x2=x1+d_x;
                            y1=y- d1_y;
                            y2=y1+d_y;
                            x3=x1;
                            y3=y1;
                            if(tool == 9){
                                sel_x1 = x1-(x2-x1);
                                sel_y1=y1;
                                sel_x2=x2;
                                sel_y2=y2;
                            } else if(tool == 11){
                                sel_x1 = x1;
                                sel_y1=y1-(y2-y1);
                                sel_x2=x2;
                                sel_y2=y2;
                            } else if(tool == 6){
                                sel_x1 = x1 -20;
                                sel_y1=y1 - (int) m_Paint.getTextSize(); //pasa el valor a int para añadir magnitud y luego lo convierte en float
                                sel_x2 = x1 +(int)((((canvas_text.length())*(m_Paint.getTextSize()/2)))+40);
                                sel_y2=y1 +20;
                            } else {
                                sel_x1 = x1;
                                sel_y1=y1;
                                sel_x2=x2;
                                sel_y2=y2;
                            }
                            break;
                        // Top-left square. For triangle 9, x1 becomes the midpoint of the finger
                        // and x2, which puts the left base corner under the finger; tool 11 places
                        // its apex in y the same way. Example: x2=150 and finger x=50 give x1=100
                        // and a base from 50 to 150.
                        case 1:
                            if (tool == 9) x1=x + (x2-x)/2;
                            if (tool == 11){
                                if (x1>x2) x2 = x;
                                else x1 = x;

                                if (y1>y2) {
                                    y2=y ;
                                    sel_y2=y+(y1-y)*2;
                                } else y1=y+(y2-y)/2;
                            }
                            else {
                                if (tool != 9)
                              x1=x ;
                                if (y1<y2) {
                                y1=y ; y0=y2;
                                } else if (tool == 9) {
                                  y2=y ; y0=y1;
                          }
                            }
                            // x0, y0 take the new x1, y1 so the checks below can see whether the
                            // square was dragged past the opposite edge; if so the ends are
                            // swapped so x1 stays below x2, which the triangles skip.
                            sel_x1 = x; sel_y1=y; x0=x1; y0=y1;
                            if (x0>x2  && tool != 9 && tool != 11) {x1 = x; x3 = x0; x2 = x0;
                                sel_x1=x; sel_x2=x0; }
                            if (y0>y2 && tool != 9 && tool != 11) {y1 = y; y3 = y0; y2 = y0;
                                sel_y1=y; sel_y2=y0;}
                            // Text size becomes the box height minus the 20 pixels kept below the
                            // baseline. Example: sel_y1=100, sel_y2=170 give size 50 and baseline
                            // y1=150. The item gets a copy of m_Paint, and m_Paint keeps the new
                            // size for later items.
                            if(tool == 6) {
                                m_Paint.setTextSize(sel_y2-sel_y1-20);
                                paths.get(actual).setPaint(new Paint(m_Paint));
                                y1 = sel_y1+m_Paint.getTextSize();
                            }
                            // Keeps the rotation handle 60 pixels above the middle of the box's
                            // top edge.
                            rot_x = (sel_x1 + sel_x2)/2;
                            rot_y = sel_y1-60;
                            break;
                        // Top-right square: as case 1 but x2 follows the finger; for triangle 9
                        // the box's left edge is rebuilt as the mirror of x2 about x1.
                        case 2:
                            if (tool == 11){
                            if (x1>x2) x1 = x;
                            else x2 = x;
                            if (y1>y2) {y2=y ;
                                sel_y2=y+(y1-y)*2;
                            } else y1=y+(y2-y)/2;
                        } else{
                            x2=x ;
                            if (y1<y2) {
                                y1=y ; y0=y2;
                            } else if (tool == 9) {
                                y2=y ; y0=y1;
                            }
                        }
                            sel_x2=x ; sel_y1=y ; x0=x1 ; y0=y1 ;
                            if(tool == 9) sel_x1 = x1-(x2-x1);
                            if (x0>x2 && tool != 9 && tool != 11) {x1 = x; x3 = x0; x2 = x0;
                            sel_x1=x; sel_x2=x0;}
                            if (y0>y2 && tool != 9&& tool != 11) {y1 = y; y3 = y0; y2 = y0;
                                sel_y1=y; sel_y2=y0;}
                            break;
                        // Bottom-left square; y2 follows the finger while the box is upright.
                        case 3:
                            if (tool == 9) x1=x + (x2-x)/2;
                            if (tool == 11){
                                if (x1>x2) x2 = x;
                                else x1 = x;
                                if (y1<y2) {
                                    y2=y ; y0=y1;
                                }
                                else{y2=y-(y-y1)/2;}
                                sel_y1=y-(y2-y1)*2;
                            }
                            else {
                                if (tool != 9) x1=x ;
                                if (y1<y2) {
                                    y2=y ; y0=y1;
                                } else if (tool == 9) {
                                    y1=y ; y0=y2;
                                }
                            }
                            sel_x1=x ; sel_y2=y ; x0=x1 ; y0=y1 ;
                            if (x0>x2 && tool != 9 && tool != 11) {x1 = x; x3 = x0; x2 = x0;
                                sel_x1=x; sel_x2=x0;}
                            if (y0>y2 && tool != 9 && tool != 11) {y1 = y; y3 = y0; y2 = y0;
                                sel_y1=y; sel_y2=y0;}
                            break;
                        // Bottom-right square: for box tools both x2 and y2 follow the finger.
                        case 4:
                            if (y1<y2) {y2=y; y0=y1;
                            } else if (tool == 9 || tool == 11){
                                if (tool == 9) {
                                    y1=y; y0=y2;
                                } else {y2=y- (y-y1) / 2;}
                            }
                            if (tool == 11){
                            sel_y1 = y - (y2-y1)*2;
                                if (x1>x2 ) x1 = x;
                                else x2 = x;
                            }
                            else {
                                x2=x ; sel_x2=x2;
                            }
                            sel_x2 = x; sel_y2=y; x0=x1;
                            if(tool == 9) sel_x1 = x1-(x2-x1);
                            if (x0>x2 && tool != 9 && tool != 11) {x1 = x; x3 = x0; x2 = x0;
                                sel_x1=x; sel_x2=x0;}
                            if (y0>y2 && tool != 9&& tool != 11) {y1 = y; y3 = y0; y2 = y0;
                                sel_y1=y; sel_y2=y0;}
                            break;
                    }}
                        // After any drag, resize or rotation the preview collapses again, so only
                        // the item and the selection box show.
                        x3 = x1;
                        y3 = y1;
                        RectF rect = new RectF(x1, y1, x2, y2);

                        // The selected item's shape is rebuilt from the current coordinates on
                        // every move, so moves and resizes show at once. Tools 12 and 6 store only
                        // their bounds.
                        if (tool == 1) {
                            Path rectangulo = new Path();
                            // The radius comes from the width alone, so a tall narrow box gives a
                            // small circle centred in it.
                            rectangulo.addCircle((x1+x2)/2,(y1+y2)/2,Math.abs(x1-x2)/2, Path.Direction.CW);
                            paths.get(actual).setPath(rectangulo);
                        }

                        if (tool == 2) {
                            Path rectangulo = new Path();
                            rectangulo.addRect(rect, Path.Direction.CW);
                            paths.get(actual).setPath(rectangulo);
                        }
                        if (tool == 3) {
                            Path rectangulo = new Path();
                            rectangulo.addOval(rect, Path.Direction.CW);
                            paths.get(actual).setPath(rectangulo);
                        }
                        if (tool == 4) {
                            Path rectangulo = new Path();
                            // Corner radii are a quarter of the box's width and height.
                            rectangulo.addRoundRect(rect, Math.abs(x2-x1)/4, Math.abs(y2-y1)/4, Path.Direction.CW);
                            paths.get(actual).setPath(rectangulo);
                        }
                        if (tool == 9) {
                            Path rectangulo = new Path();
                            rectangulo.moveTo(x1, y1);
                            rectangulo.lineTo(x2, y2);
                            rectangulo.lineTo(x2-((x2-x1)*2), y2);
                            rectangulo.lineTo(x1, y1);
                            paths.get(actual).setPath(rectangulo);
                        }
                        if (tool == 11) {
                            Path rectangulo = new Path();
                            rectangulo.moveTo(x1, y1);
                            rectangulo.lineTo(x2, y2);
                            rectangulo.lineTo(x2, y2-((y2-y1)*2));
                            rectangulo.lineTo(x1, y1);
                            paths.get(actual).setPath(rectangulo);
                        } else if (tool == 12 ||tool == 6){
                            paths.get(actual).setX(x1);
                            paths.get(actual).setY(y1);
                            paths.get(actual).setX2(x2);
                            paths.get(actual).setY2(y2);
                        }
                }
                // Request the repaint
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;
    }

    /**
     * This method is the main drawing engine.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float pos_x = 0, pos_y = 0 ;
        int ancho = 0, alto = 0;

        //draw borrable items
        for (int x = 0; x < paths.size(); x++) {
            // Items flagged erased are slots waiting for touch_start to reuse and are skipped.
            if (!paths.get(x).get_borrado()) {
                pos_x = paths.get(x).get_x();
                pos_y = paths.get(x).get_y();
                // Width and height come from the stored bounds, truncated to whole pixels; icons
                // draw only when both are at least 1.
                ancho =(int) Math.abs(paths.get(x).get_x2() - pos_x);
                alto =(int) Math.abs(paths.get(x).get_y2() - pos_y);

                // An item with neither text nor icon is drawn as its path; otherwise the icon
                // takes precedence over the text.
                if (paths.get(x).get_texto().equals("") && paths.get(x).get_icono() == 0 ) {
                    canvas.drawPath(paths.get(x).get_path(), paths.get(x).get_paint());
                }
                else {
                    if (paths.get(x).get_icono() != 0) {
                        // The matrix turns by 0 degrees, so the visible rotation comes from the
                        // canvas rotate below.
                        Matrix mat = new Matrix();
                        mat.postRotate(0);
                        // The item's stored resource id is loaded and scaled again on each frame;
                        // the cast needs it to be a BitmapDrawable.
                        Drawable drw = getResources().getDrawable(paths.get(x).get_icono());
                        Bitmap icono = ((BitmapDrawable) drw).getBitmap();

                        if (ancho > 0 && alto >0) {
                            Bitmap icono_c = Bitmap.createScaledBitmap(icono, ancho, alto, false);
                            // Image rotation
                            int hor = icono_c.getWidth();
                            int vert = icono_c.getHeight();
                            Bitmap icono_r = Bitmap.createBitmap(icono_c, 0, 0, hor, vert, mat, false);
                            canvas.save();
                            // Icons turn about the centre of their box by the item's angle in
                            // degrees, clockwise on screen for positive values.
                            canvas.rotate((float) (paths.get(x).get_angulo()), (pos_x + (ancho / 2)), (pos_y + (alto / 2)));
                            canvas.drawBitmap(icono_r, pos_x, pos_y, null);
                            canvas.restore();
                        }
                    }
                    else {
                        canvas.save();
                        // Text turns about its start point on the baseline, not its centre.
                        canvas.rotate((float) (paths.get(x).get_angulo()), pos_x, pos_y);
                        canvas.drawText(paths.get(x).get_texto(), paths.get(x).get_x(), paths.get(x).get_y(), paths.get(x).get_paint());
                        canvas.restore();
                    }
                }
            }
        }
        // Each onDraw asks for another frame, so the view repaints continuously.
        invalidate();
        //draw non-borrable items

        if (tool != 0){
            marcador.setColor(0x8000FFFF);
            marcador.setStrokeJoin(Paint.Join.ROUND);
            marcador.setStrokeCap(Paint.Cap.SQUARE);
            marcador.setStyle(Paint.Style.FILL);
            marcador.setStrokeWidth(4f);
            seleccion.setColor(0xFF00FFFF);
            seleccion.setStrokeJoin(Paint.Join.ROUND);
            seleccion.setStrokeCap(Paint.Cap.SQUARE);
            seleccion.setStyle(Paint.Style.STROKE);
            seleccion.setStrokeWidth(4f);
            RectF rect = new RectF(x1, y1, x3, y3);

            if (tool == 1) {
                canvas.drawCircle((x1+x3)/2,(y1+y3)/2,Math.abs(x1-x3)/2,marcador);
            }
            else if (tool == 2 || tool == 7 ||tool == 12) {
                canvas.drawRect(x1, y1, x3, y3, marcador);
            }
            else if (tool == 3) {
                canvas.drawOval(rect, marcador);
            }
            else if (tool == 4) {
                canvas.drawRoundRect(rect,Math.abs(x3-x1)/4,Math.abs(y3-y1)/4,marcador);
            }
            else if (tool == 5) {
                // Lines and triangles switch the marker to an opaque stroke for their outline,
                // then back to translucent fill.
                marcador.setStyle(Paint.Style.STROKE);
                marcador.setColor(0xFF00FFFF);
                canvas.drawLine(x1, y1, x3, y3, marcador);
            }
            else if (tool == 9) {
                marcador.setStyle(Paint.Style.STROKE);
                marcador.setColor(0xFF00FFFF);
                canvas.drawLine(x1, y1, x3, y3, marcador);
                canvas.drawLine(x3,y3,x3-((x3-x1))*2,y3, marcador);
                canvas.drawLine(x3-((x3-x1))*2,y3,x1,y1, marcador);
                marcador.setStyle(Paint.Style.FILL);
                marcador.setColor(0x8000FFFF);
                // The translucent box for triangle 9 covers the mirrored base, from x1-(x3-x1) to
                // x3.
                canvas.drawRect(x1-(x3-x1), y1, x3, y3, marcador);
            }
            else if (tool == 11) {
                marcador.setStyle(Paint.Style.STROKE);
                marcador.setColor(0xFF00FFFF);
                canvas.drawLine(x1, y1, x3, y3, marcador);
                canvas.drawLine(x3, y3,x3,y3-(y3-y1)*2, marcador);
                canvas.drawLine(x3, y3-(y3-y1)*2, x1, y1, marcador);
                marcador.setStyle(Paint.Style.FILL);
                marcador.setColor(0x8000FFFF);
                canvas.drawRect(x1, y1-(y3-y1), x3, y3, marcador);
            }

            // Live preview of the icon being placed, from dibuja_icono, turned by angulito about
            // the selection centre. The scaled copy is recycled once drawn, unless it is the
            // icon's own bitmap, which the resources keep for later draws.
            if (tool == 12){
                int ancho_s = (int) Math.abs(x2-x1);
                int alto_s = (int) Math.abs(y2-y1);
                Matrix mat = new Matrix();
                mat.postRotate(0);
                // The scaled preview needs both sides to be at least one whole pixel; smaller
                // boxes draw nothing.
                if (Math.abs(x2-x1) > 0 && Math.abs(y2-y1) > 0 && ancho_s > 0 && alto_s >0) {
                    Bitmap icono_c;
                    Drawable draw = getResources().getDrawable(dibuja_icono);
                    Bitmap icono = ((BitmapDrawable) draw).getBitmap();
                    icono_c   = Bitmap.createScaledBitmap(icono, ancho_s, alto_s, false);
                    int hor = icono_c.getWidth();
                    int vert = icono_c.getHeight();
                    Bitmap icono_r = Bitmap.createBitmap(icono_c, 0, 0, hor, vert, mat, false);
                    canvas.save();
                    canvas.rotate((float) (angulito), sel_x1+((sel_x2-sel_x1)/2), sel_y1+((sel_y2-sel_y1)/2));
                    canvas.drawBitmap(icono_r, x1, y1, null);
                    canvas.restore();
                    if (icono_c != null && icono_c != icono) {
                        icono_c.recycle();
                    }
                }
            }

            // Selection box drawn 5 pixels outside sel_x1..sel_x2 and sel_y1..sel_y2, with 10 by
            // 10 squares on its corners; onTouch tests a 40 by 40 area round the same points. Text
            // shows only the top-left square, the only corner it can resize from.
            if (selec){
                if (tool == 12 || tool == 6){
                    seleccion.setStyle(Paint.Style.FILL);
                    // Rotation handle: a filled circle of radius 20 joined by a line to the box
                    // centre.
                    canvas.drawCircle(rot_x, rot_y, 20, seleccion);
                    seleccion.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(sel_x1+((sel_x2-sel_x1)/2),sel_y1+((sel_y2-sel_y1)/2),rot_x,rot_y, seleccion);}
                canvas.drawRect(sel_x1-5, sel_y1-5, sel_x2+5, sel_y2+5, seleccion);
                canvas.drawRect(sel_x1-5-5, sel_y1-5-5, sel_x1-5+5, sel_y1-5+5, seleccion);
                if (tool!=6){
                canvas.drawRect(sel_x2+5-5, sel_y1-5-5, sel_x2+5+5, sel_y1-5+5, seleccion);
                canvas.drawRect(sel_x2+5-5, sel_y2+5-5, sel_x2+5+5, sel_y2+5+5, seleccion);
                canvas.drawRect(sel_x1-5-5, sel_y2+5-5, sel_x1-5+5, sel_y2+5+5, seleccion);
                }
            }
        }
        invalidate();
    }

    /**
     * This method acts on the initial touch.
     */
    private void touch_start(float x, float y) {

        // The eraser paints a 50 pixel white stroke and forces freehand mode, so erasing is
        // drawing in white.
        if (isEraserActive) {
            tool=0;
            Paint newPaint = new Paint(m_Paint);
            newPaint.setColor(Color.WHITE);
            newPaint.setStyle(Paint.Style.STROKE);
            newPaint.setStrokeWidth(50);
            int z=0;
            // The first item flagged erased is reused in place; only when none is found does z
            // reach paths.size() and a new item get appended. Either way actual ends as that
            // item's index.
            while ( z < paths.size()){
                if(paths.get(z).get_borrado()){
                    paths.get(z).setTexto("");
                    paths.get(z).setIcono(0);
                    paths.get(z).setHor(false);
                    paths.get(z).setX(0f);
                    paths.get(z).setY(0f);
                    paths.get(z).setX2(0f);
                    paths.get(z).setY2(0f);
                    paths.get(z).setAngulo(0);
                    paths.get(z).setRota(0);
                    // The item is given m_Path, which is reset and started at the press point at
                    // the end of this method.
                    paths.get(z).setPath(m_Path);
                    paths.get(z).setPaint(newPaint);
                    paths.get(z).setBorrado(false);
                    break;
                }
                else z++;
            }
            if (z == paths.size()) {
                paths.add(new Elemento_canvas("", 0,false,0f,0f,0f,0f,0,0,m_Path, newPaint,false));   //add a new item when no erased one was reused
            }
            actual = z;

        }
        else {
//SIN BORRADOR
            int z=0;
            while ( z < paths.size()){
                if(paths.get(z).get_borrado()){
                    // Each item gets its own copy of m_Paint, so later colour or size changes to
                    // m_Paint leave it as it was.
                    Paint newPaint = new Paint(m_Paint);
                    paths.get(z).setTexto(canvas_text);
                    paths.get(z).setIcono(dibuja_icono);
                    paths.get(z).setHor(text_h);
                    paths.get(z).setX(x);
                    paths.get(z).setY(y);
                    // x2, y2 equal the press point here because onTouch collapsed them just before
                    // the call.
                    paths.get(z).setX2(x2);
                    paths.get(z).setY2(y2);
                    paths.get(z).setAngulo(0);
                    paths.get(z).setRota(rotar);
                    paths.get(z).setPath(m_Path);
                    paths.get(z).setPaint(newPaint);
                    paths.get(z).setBorrado(false);
                    break;
                }
                else z++;
            }
            if (z == paths.size()) {
                Paint newPaint = new Paint(m_Paint);
                paths.add(new Elemento_canvas(canvas_text, dibuja_icono, text_h, x, y, x2, y2, 0,rotar,m_Path, newPaint,false));   //add a new item when no erased one was reused

            }
            actual = z;
        }
        // The path restarts at the press point; freehand moves extend it and touch_up adds the
        // shape.
        m_Path.reset();
        m_Path.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * This method acts on the movement of the touch.
     */
    private void touch_move(float x, float y) {
        // Segments run from the previous point to the midpoint of it and the new point, with the
        // previous point as control, which smooths the stroke. Example: previous (10,10) and
        // finger (20,14): dx=10 passes the 4 pixel tolerance, so quadTo(10,10,15,12) is added and
        // (20,14) becomes the previous point.
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            m_Path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * This method acts on the release the touch.
     */
    private void touch_up() {
        // The shape is built from x1..x2, y1..y2 onto m_Path, which already starts with a moveTo
        // at the press point. Circle, rectangle, oval and rounded rectangle are added as separate
        // closed contours; the line and triangles continue from that start point.
        RectF rect = new RectF(x1, y1, x2, y2);

        if (tool == 1) {
            m_Path.addCircle((x1+x2)/2,(y1+y2)/2,Math.abs(x1-x2)/2, Path.Direction.CW);
        }
        else if (tool == 2) {
            m_Path.addRect(rect, Path.Direction.CW);
        }
        else if (tool == 3) {
            m_Path.addOval(rect, Path.Direction.CW);
        }
        else if (tool == 4) {
            m_Path.addRoundRect(rect, Math.abs(x2-x1)/4, Math.abs(y2-y1)/4, Path.Direction.CW);
        }
        else if (tool == 5) {
            m_Path.lineTo(x2, y2);
        }
        else if (tool == 0){
            // Freehand ends with a straight segment to the last accepted point, since each curve
            // from touch_move stops at a midpoint.
            m_Path.lineTo(mX, mY);
        }
        else if (tool == 9) {
            m_Path.lineTo(x2, y2);
            m_Path.lineTo(x2-((x2-x1)*2),y2);
            m_Path.lineTo(x1,y1);
        }
        else if (tool == 10) {
            // Closed outline through fixed fractions of the bounding box
            float x_2 = x2 - (float) ((x2-x1)*0.15);
            float x_5 = x_2 - (float) ((x2-x1)*0.85);
            float x_4 = x1 + (float) ((x2-x1)*0.85);
            float y_2 = y2 - (float) ((y2-y1)*0.3);
            float y_5 = y2 - (float) ((y2-y1)*0.1);
            float R = (x2-x1)/4;

            // Example: x1=0, x2=100, y1=0, y2=100 give the points (100,100), (85,70), (85,0),
            // (0,0), (0,100), (85,100), (85,90) and back to (100,100). Tool 10 is not normalized,
            // so with x1 above x2 the fractions mirror.
            PointF[] points = {
                    new PointF(x2, y2),
                    new PointF(x_2, y_2),
                    new PointF(x_2, y1),
                    new PointF(x1, y1),
                    new PointF(x1, y2),
                    new PointF(x_4, y2),
                    new PointF(x_4, y_5),
                    new PointF(x2, y2)
                    };

            m_Path.moveTo(points[0].x, points[0].y);

            for (int x = 1; x < points.length; x++) {
                m_Path.lineTo(points[x].x, points[x].y);
            }

        }
        else if (tool == 11) {
            m_Path.lineTo(x2, y2);
            m_Path.lineTo(x2, y2-(y2-y1)*2);
            m_Path.lineTo(x1,y1);
        }
        else if (tool == 12){
            for (int x = 0; x < paths.size(); x++) {
                paths.get(actual).setX(x1);
                paths.get(actual).setY(y1);
                paths.get(actual).setX2(x2);
                paths.get(actual).setY2(y2);
            }
        }

        // Commit the path to our offscreen
        m_Canvas.drawPath(m_Path, m_Paint);
        // Kill this so we don't double draw
        m_Path = new Path();
    }
    /**
     * Returns the direction from origen to target in degrees, shifted by 90 so that straight up on
     * screen is 0 and angles grow clockwise, as Canvas.rotate expects. Example: a target 50 pixels
     * above gives atan2(-50,0) = -90, so 0; directly right gives 90; directly below 180; directly
     * left atan2(0,-50) = 180, so 270.
     */
    public double getAngle(PointF target, PointF origen) {
        float dx = target.x - origen.x;
        float dy = target.y - origen.y;
        double angle = Math.atan2(dy,dx);
        angle = (float) Math.toDegrees(angle);

        angle= angle + 90;

        return angle;
    }
}
