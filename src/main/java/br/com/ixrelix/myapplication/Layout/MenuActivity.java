/*
 * Main menu that receives connection settings from the screen that opened it and passes them on to
 * each module. onCreate reads a Conexao parcelable extra named "conexao", copies its six fields
 * into this activity, then wires ten image buttons. Each click builds a fresh Conexao from those
 * fields and starts the matching activity with it under the same extra key, so every screen gets
 * the server, database, credentials, company code and user code the menu was opened with.
 */
package br.com.ixrelix.myapplication.Layout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import br.com.ixrelix.myapplication.CAP.CAPActivity;
import br.com.ixrelix.myapplication.CAR.CARActivity;
import br.com.ixrelix.myapplication.Cliente.ClienteActivity;
import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.ControleCaixa.ControleCaixaActivity;
import br.com.ixrelix.myapplication.DespesaActivity;
import br.com.ixrelix.myapplication.Estoque.EstoqueActivity;
import br.com.ixrelix.myapplication.Fornecedor.FornecedorActivity;
import br.com.ixrelix.myapplication.LoginActivity;
import br.com.ixrelix.myapplication.PreVenda.PreVendaActivity;
import br.com.ixrelix.myapplication.Produto.ProdutoActivity;
import br.com.ixrelix.myapplication.R;

public class MenuActivity extends AppCompatActivity {
   //------------------- variaveis de conexao ------------------
    private String servidor, banco, usuario, senha;
    public String codEmpresa,codUsuario;
 //----------------------- variaveis para compor o menu -------------------------
    ImageButton btnDespesa; ImageButton btnCAP; ImageButton btnCAR;
    ImageButton btnCliente; ImageButton btnFornecedor; ImageButton btnFinanceiro;
    ImageButton btnLogoff; ImageButton btnestoque; ImageButton btnPreVenda;
    ImageButton btnProduto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(br.com.ixrelix.myapplication.R.layout.activity_menu);
        // The caller must put a Conexao under "conexao"; if it is absent this is null and the
        // field reads below throw NullPointerException.
        Conexao conexao = getIntent().getParcelableExtra("conexao");
        servidor = conexao.servidor;
        banco = conexao.banco ;
        usuario = conexao.usuario;
        senha = conexao.senha ;
        codEmpresa = conexao.codEmpresa ;
        codUsuario = conexao.codUsuario ;

        // Every id looked up here must exist in activity_menu; a null result makes the following
        // setOnClickListener call throw NullPointerException.
        btnDespesa = (ImageButton) findViewById(R.id.btnDespesa);
        // Each handler follows one pattern: rebuild the Conexao, attach it, start the target. The
        // constructor arguments are in the same order everywhere, so any change to Conexao's
        // parameters must be made in all ten handlers.
        btnDespesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built at click time from the copied fields instead of reusing the object that
                // was received.
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiparaDespesa = new Intent(MenuActivity.this, DespesaActivity.class);
                VaiparaDespesa.putExtra("conexao", conexao);
                startActivity(VaiparaDespesa);
            }
        });
        btnCAP = (ImageButton)findViewById(R.id.btnCAP);
        btnCAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiPraCAP = new Intent(MenuActivity.this, CAPActivity.class);
                VaiPraCAP.putExtra("conexao", conexao);
                startActivity(VaiPraCAP);
            }
        });
        btnCAR =(ImageButton)findViewById(R.id.btnCAR);
        btnCAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiPraCAR = new Intent(MenuActivity.this, CARActivity.class);
                VaiPraCAR.putExtra("conexao", conexao);
                startActivity(VaiPraCAR);
            }
        });
        btnFornecedor = (ImageButton)findViewById(R.id.btnFornecedor);
        btnFornecedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiProFornecedor = new Intent(MenuActivity.this, FornecedorActivity.class);
                VaiProFornecedor.putExtra("conexao", conexao);
                startActivity(VaiProFornecedor);
            }
        });
        btnCliente = (ImageButton)findViewById(R.id.btnCliente);
        btnCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiProCliente = new Intent(MenuActivity.this, ClienteActivity.class);
                VaiProCliente.putExtra("conexao", conexao);
                startActivity(VaiProCliente);
            }
        });
        btnFinanceiro = (ImageButton)findViewById(R.id.btnFinanceiro);
        // The finance button opens the cash-control screen, ControleCaixaActivity.
        btnFinanceiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiProFinanceiro = new Intent(MenuActivity.this, ControleCaixaActivity.class);
                VaiProFinanceiro.putExtra("conexao", conexao);
                startActivity(VaiProFinanceiro);
            }
        });
        // The field is spelled btnestoque and the layout id btnEstoque; both refer to the stock
        // button, which opens EstoqueActivity.
        btnestoque = (ImageButton)findViewById(R.id.btnEstoque);
        btnestoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiProEstoque = new Intent(MenuActivity.this, EstoqueActivity.class);
                VaiProEstoque.putExtra("conexao", conexao);
                startActivity(VaiProEstoque);
            }
        });
        btnProduto = (ImageButton)findViewById(R.id.btnProduto );
        btnProduto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiProProduto = new Intent(MenuActivity.this, ProdutoActivity.class);
                VaiProProduto.putExtra("conexao", conexao);
                startActivity(VaiProProduto);
            }

        });
        btnLogoff = (ImageButton)findViewById(R.id.btnLogoff);
        // Logoff starts LoginActivity with the current connection and does not call finish, so the
        // menu stays beneath it on the back stack.
        btnLogoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiProLogin = new Intent(MenuActivity.this, LoginActivity.class);
                VaiProLogin.putExtra("conexao", conexao);
                startActivity(VaiProLogin);
            }
        });
        // The pre-sale button is wired last and follows the same pattern, using the same "conexao"
        // extra key as the other targets.
        btnPreVenda = (ImageButton)findViewById(R.id.btnPreVenda);
        btnPreVenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Conexao conexao = new Conexao(servidor, banco,usuario,senha,codEmpresa,codUsuario);
                Intent VaiPraPreVenda = new Intent(MenuActivity.this, PreVendaActivity.class);
                VaiPraPreVenda.putExtra("conexao", conexao);
                startActivity(VaiPraPreVenda);
            }
        });
    }
}
