/*
 * A compound LinearLayout that inflates the player layout into itself and turns user actions into
 * Listener calls. The only player state it changes itself is the name. bindPlayer attaches a
 * player and builds a new TicketAdapter, and setOptions changes what is shown; both end in
 * updateViews, which derives every visibility from viewMode, option and player. The ticket mode
 * given to the adapter is viewMode, lowered from Play to View unless canPlay is set.
 */
package com.valneto.tambolagenerator.Paperless;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.ColorConsts;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;
import com.valneto.tambolagenerator.Paperless.d.TicketAdapter;

import java.util.List;

/**
 * One player: the name, the tickets as pages of a horizontal list, the QR code, a message area and
 * a row of controls. Add and remove show in Create mode; the option control reports the current
 * option, and the caller decides what to show next.
 */
public final class PlayerTicketView extends LinearLayout {

    /**
     * The option control's label is this constant's name, and None hides the control.
     */
    public enum PlayerTicketOption {
        None,
        Ticket,
        Tickets,
        Dividend,
        QRCode
    }

    /**
     * Every call is skipped while no listener is set, so events before setListener are lost.
     */
    public interface Listener {
        void onOptionChange(PlayerTicketView view, PlayerTicketOption option);

        void onTicketValueChange(Ticket ticket, String value, boolean marked);

        void onTicketSelect(Ticket ticket);

        void onAddRequest(PlayerTicketView view);

        void onRemoveRequest(PlayerTicketView view);

        void onEditRequest(PlayerTicketView view);

        void onEditModeChange(boolean editing);

        // The name was edited, so anything built from the player (such as its QR code) is stale.
        void onClear(PlayerTicketView view);
    }

    public EditText et_name;
    private RecyclerView rvTickets;
    private ImageView ivQrCode;
    private TextView tvNotifMessage;
    private Button btnAdd;
    private Button btnRemove;
    private Button btnOption;
    /**
     * One decoration instance that bindPlayer adds only once.
     */
    private final DottedLineDecoration pageDots = new DottedLineDecoration();

    private PaperlessTicket player;
    private TicketAdapter ticketAdapter;
    /**
     * None until setOptions is called, so the option control starts hidden.
     */
    private PlayerTicketOption option = PlayerTicketOption.None;
    private TicketView.ViewMode viewMode = TicketView.ViewMode.View;
    private boolean editable;
    private boolean editMode;
    private boolean canPlay;
    private Listener listener;

    public PlayerTicketView(Context context) {
        super(context);
        initView();
    }

    public PlayerTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.layout_player_ticket, this);
        et_name = findViewById(R.id.et_name);
        rvTickets = findViewById(R.id.rv_player_tickets);
        ivQrCode = findViewById(R.id.iv_player_qr);
        tvNotifMessage = findViewById(R.id.tv_notif_message);
        btnAdd = findViewById(R.id.btn_player_add);
        btnRemove = findViewById(R.id.btn_player_remove);
        btnOption = findViewById(R.id.btn_player_option);

        rvTickets.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(rvTickets);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke writes the player's name, but only in Create mode with editable
                // set. Otherwise text changes, including setText in bindPlayer, are not written
                // back.
                if (player != null && isNameEditable()) {
                    player.setName(s.toString());
                }
            }
        });
        // Edit-mode changes are reported only for an editable name. Losing focus also calls
        // onClear, once per edit rather than on every keystroke.
        et_name.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null && isNameEditable()) {
                listener.onEditModeChange(hasFocus);
                if (!hasFocus) {
                    listener.onClear(this);
                }
            }
        });
        // Any editor action, such as Done, drops focus, which runs the focus handling above.
        // Returning false leaves the default action in place.
        et_name.setOnEditorActionListener((v, actionId, event) -> {
            v.clearFocus();
            return false;
        });
        btnAdd.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddRequest(this);
            }
        });
        btnRemove.setOnClickListener(v -> {
            if (listener != null) {
                if (editMode) {
                    listener.onEditRequest(this);
                } else {
                    listener.onRemoveRequest(this);
                }
            }
        });
        btnOption.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionChange(this, option);
            }
        });
        applyTheme();
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * In edit mode the remove control sends onEditRequest instead of onRemoveRequest.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Without it, Play mode shows the tickets in View mode. Applies from the next bindPlayer or
     * setOptions.
     */
    public final void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * Shows the player's tickets with pickedNumbers marked. The list is read, never changed here:
     * marks made in Play mode are reported through onTicketValueChange. editable lets the name be
     * edited in Create mode.
     */
    public final void bindPlayer(PaperlessTicket player, List<String> pickedNumbers, boolean editable) {
        // player must not be null, because getName is called on it right away.
        this.player = player;
        this.editable = editable;
        et_name.setText(player.getName());
        // A new adapter on each bind. Its callbacks forward to whatever listener is set when the
        // click happens, not at bind time.
        ticketAdapter = new TicketAdapter(getContext(), player, pickedNumbers, new TicketAdapter.TicketClickListener() {
            @Override
            public void onNumberPicked(Ticket ticket, String value, boolean marked) {
                if (listener != null) {
                    listener.onTicketValueChange(ticket, value, marked);
                }
            }

            @Override
            public void onTicketSelected(Ticket ticket) {
                if (listener != null) {
                    listener.onTicketSelect(ticket);
                }
            }
        });
        ticketAdapter.setViewMode(getTicketMode());
        rvTickets.setAdapter(ticketAdapter);
        // bindPlayer may run again on the same view, so the count check keeps the dots from being
        // added twice.
        if (rvTickets.getItemDecorationCount() == 0) {
            rvTickets.addItemDecoration(pageDots);
        }
        updateViews();
    }

    public final void setOptions(PlayerTicketOption option, TicketView.ViewMode viewMode) {
        this.option = option;
        this.viewMode = viewMode;
        if (ticketAdapter != null) {
            // Only bindPlayer builds the adapter, so here it just gets the new mode and redraws.
            // Before the first bind, only the controls change.
            ticketAdapter.setViewMode(getTicketMode());
            ticketAdapter.notifyDataSetChanged();
        }
        updateViews();
    }

    public final void applyTheme() {
        ColorConsts colors = AppGlobals.Companion.getColorConstants();
        int textColor = colors.getTextColor();
        et_name.setTextColor(textColor);
        // Keeps the text color's RGB and sets alpha to 0x88, about 53% opaque, e.g. 0xFFFFFFFF
        // becomes 0x88FFFFFF.
        et_name.setHintTextColor((textColor & 0x00FFFFFF) | 0x88000000);
        et_name.setTypeface(ViewUtils.getBoldTypeface());
        tvNotifMessage.setTextColor(textColor);
        tvNotifMessage.setTypeface(ViewUtils.getRegularTypeface());
        for (Button button : new Button[]{btnAdd, btnRemove, btnOption}) {
            ViewUtils.applyDefaultBackground(button);
            button.setTextColor(colors.getBackgroundColor());
            button.setTypeface(ViewUtils.getRegularTypeface());
        }
        // The two dot colors are the text color and the same RGB at alpha 0x66, about 40% opaque.
        pageDots.setColors(textColor, (textColor & 0x00FFFFFF) | 0x66000000);
        // Invalidated so the dots repaint in the new colors on the next layout.
        rvTickets.invalidateItemDecorations();
        if (ticketAdapter != null) {
            ticketAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The QR bitmap kept on the player is not touched, so the QRCode option shows it again without
     * building it anew.
     */
    public final void reset() {
        tvNotifMessage.setText("");
        tvNotifMessage.setVisibility(GONE);
        ivQrCode.setImageBitmap(null);
    }

    /**
     * action is shown as a last line when not null.
     */
    public final void showMessage(String title, String message, String action) {
        // Two lines, or three with an action, all in the one message TextView.
        String text = title + "\n" + message;
        if (action != null) {
            text = text + "\n" + action;
        }
        tvNotifMessage.setText(text);
        tvNotifMessage.setVisibility(VISIBLE);
    }

    private boolean isNameEditable() {
        return editable && viewMode == TicketView.ViewMode.Create;
    }

    private TicketView.ViewMode getTicketMode() {
        // Play with canPlay false gives View. Create and View pass through unchanged.
        if (viewMode == TicketView.ViewMode.Play && !canPlay) {
            return TicketView.ViewMode.View;
        }
        return viewMode;
    }

    private void updateViews() {
        et_name.setEnabled(isNameEditable());
        // Add and remove show only in Create mode. The name field also needs editable to be
        // enabled.
        int createControls = viewMode == TicketView.ViewMode.Create ? VISIBLE : GONE;
        btnAdd.setVisibility(createControls);
        btnRemove.setVisibility(createControls);
        btnOption.setVisibility(option == PlayerTicketOption.None ? GONE : VISIBLE);
        btnOption.setText(option.name());
        // Tickets are shown and the QR code hidden by default, so each option changes only what
        // differs.
        rvTickets.setVisibility(VISIBLE);
        ivQrCode.setVisibility(GONE);
        // Ticket, Tickets and None keep the defaults. The message area keeps whatever reset or
        // showMessage last set.
        switch (option) {
            case Dividend:
                // The message area, which holds the dividends cleared, in place of the
                // tickets.
                rvTickets.setVisibility(GONE);
                tvNotifMessage.setVisibility(VISIBLE);
                break;
            case QRCode:
                // The QR code under the tickets, built once and kept on the player.
                if (player != null) {
                    Bitmap qrBitmap = player.getQrBitmap();
                    if (qrBitmap == null) {
                        // Built only when the player has none stored, so later binds reuse the
                        // same bitmap.
                        qrBitmap = player.generateQrCode();
                        player.setQrBitmap(qrBitmap);
                    }
                    ivQrCode.setImageBitmap(qrBitmap);
                    ivQrCode.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
